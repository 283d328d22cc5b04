/*
 * Composable body for the requests row: a full-width column, padded 16 dp on both axes, holding
 * one list item. It builds its node the same way as RequestsHeadlineLambda but with a padded
 * modifier. The list item's headline and trailing slots are the shared wrappers from
 * HomeComposables, so the row shows the requests headline text followed by a right arrow.
 */
package app.home;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class RequestsRowLambda extends Lambda implements Function2 {
    public static final RequestsRowLambda INSTANCE = new RequestsRowLambda();

    public RequestsRowLambda() {
        super(2);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        Content((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void Content(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(270447725, changed, -1, "net.zenlarel.fragments.ui.ComposableSingletons$HomeFragmentKt.lambda-5.<anonymous> (HomeFragment.kt:227)");
        }
        Modifier.Companion modifier = Modifier.Companion;
        // Padding wraps the fillMaxWidth modifier, so the two 16 dp insets sit inside the full
        // width.
        Modifier paddedModifier = PaddingModifiers.padding(SizeModifiers.fillMaxWidth(modifier, 0.0f, 1, null), Dps.of(16), Dps.of(16));
        // Each group opened here must close in reverse order; the endReplaceableGroup and endNode
        // calls after the list item balance them.
        composer.startReplaceableGroup(-483455358);
        MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
        composer.startReplaceableGroup(-1323940314);
        // Locals read now are written into the node once it has been created or reused.
        Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        ComposeUiNode.Companion node = ComposeUiNode.Companion;
        Function0 constructor = node.getConstructor();
        Function3 materializer = LayoutKt.materializerOf(paddedModifier);
        // invalidApplier throws when this check fails.
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // Inserting means first composition, so a new node is built; otherwise the existing one is
        // reused.
        if (composer.getInserting()) {
            composer.createNode(constructor);
        } else {
            composer.useNode();
        }
        composer.disableReusing();

        Composer updater = NodeUpdater.wrap(composer);
        // Node properties are written while reusing is disabled, and reusing is turned back on
        // straight after.
        NodeUpdater.set(updater, measurePolicy, node.getSetMeasurePolicy());
        NodeUpdater.set(updater, density, node.getSetDensity());
        NodeUpdater.set(updater, layoutDirection, node.getSetLayoutDirection());
        NodeUpdater.set(updater, viewConfiguration, node.getSetViewConfiguration());
        composer.enableReusing();
        // Applying the padded modifier attaches the full width and padding to this node.
        materializer.invoke(SkippableUpdates.box(SkippableUpdates.wrap(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        // Passes the shared requestsHeadline and trailingArrow instances from HomeComposables as
        // content slots instead of creating new lambdas.
        ListItems.listItem(HomeComposables.INSTANCE.getRequestsHeadline(), null, null, null, null, HomeComposables.INSTANCE.getTrailingArrow(), null, 0.0f, 0.0f, composer, 196614, 478);
        composer.endReplaceableGroup();
        // Ends the node and then the outer groups in reverse of their opening order.
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
