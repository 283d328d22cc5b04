/*
 * Composable body that draws the auto-mirrored outlined right arrow at a required 28 dp, with the
 * theme's icon colour and no content description. RequestsRowLambda places it in the trailing slot
 * of its list item.
 */
package app.home;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRightKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TrailingArrowLambda extends Lambda implements Function2 {
    public static final TrailingArrowLambda INSTANCE = new TrailingArrowLambda();

    public TrailingArrowLambda() {
        super(2);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        Content((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void Content(Composer composer, int changed) {
        // Example: changed 2 gives 2 & 11 = 2, so a skipping composer leaves the arrow as it was;
        // changed 0 draws it again.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1491026508, changed, -1, "net.zenlarel.fragments.ui.ComposableSingletons$HomeFragmentKt.lambda-4.<anonymous> (HomeFragment.kt:233)");
        }
        // requiredSize keeps the icon at 28 dp even when the parent's constraints ask for another
        // size.
        IconComposables.icon(KeyboardArrowRightKt.getKeyboardArrowRight(Icons.AutoMirrored.Outlined.INSTANCE), null, SizeModifiers.requiredSize(Modifier.Companion, Dps.of(28)), ThemeAccess.INSTANCE.colorScheme(composer, 8).iconColor(), composer, 432, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
