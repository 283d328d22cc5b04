/*
 * Composable body that lays out one line of text in a column with top arrangement and start
 * alignment. It opens the column's groups and creates or reuses the layout node. It then writes
 * measure policy, density, layout direction and view configuration into that node and applies the
 * plain modifier. Last, it emits the text and closes everything in reverse order. HomeComposables
 * wraps it as requestsHeadline, and RequestsRowLambda passes that wrapper into its list item.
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
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class RequestsHeadlineLambda extends Lambda implements Function2 {
    public static final RequestsHeadlineLambda INSTANCE = new RequestsHeadlineLambda();

    public RequestsHeadlineLambda() {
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
            ComposerKt.traceEventStart(914697625, changed, -1, "net.zenlarel.fragments.ui.ComposableSingletons$HomeFragmentKt.lambda-3.<anonymous> (HomeFragment.kt:243)");
        }
        Modifier.Companion modifier = Modifier.Companion;
        // Groups opened from here must close in exact reverse order; the endNode and three
        // endReplaceableGroup calls below balance them.
        composer.startReplaceableGroup(-483455358);
        MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
        composer.startReplaceableGroup(-1323940314);
        // These composition locals are read before the node exists so they can be written into it
        // once it does.
        Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        ComposeUiNode.Companion node = ComposeUiNode.Companion;
        Function0 constructor = node.getConstructor();
        Function3 materializer = LayoutKt.materializerOf(modifier);
        // invalidApplier throws when this check fails, so composition stops here.
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // On first composition a node is built from the constructor; on recomposition the existing
        // node is reused in place.
        if (composer.getInserting()) {
            composer.createNode(constructor);
        } else {
            composer.useNode();
        }
        composer.disableReusing();

        Composer updater = NodeUpdater.wrap(composer);
        // The gathered values go into the node while reusing is disabled, and reusing is turned
        // back on right after the fourth write.
        NodeUpdater.set(updater, measurePolicy, node.getSetMeasurePolicy());
        NodeUpdater.set(updater, density, node.getSetDensity());
        NodeUpdater.set(updater, layoutDirection, node.getSetLayoutDirection());
        NodeUpdater.set(updater, viewConfiguration, node.getSetViewConfiguration());
        composer.enableReusing();
        // Applies the column's modifier to the node before its children are emitted.
        materializer.invoke(SkippableUpdates.box(SkippableUpdates.wrap(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        // Text colour comes from the theme's colour scheme, so it follows the current theme.
        Texts.text(StringResources_androidKt.stringResource(R.string.home_column_text, composer, 0), null, ThemeAccess.INSTANCE.colorScheme(composer, 8).textColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65530);
        composer.endReplaceableGroup();
        // The node closes first, then the two outer groups, mirroring the order they were opened.
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
