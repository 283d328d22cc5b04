/*
 * Composable body that shows the auto-mirrored filled list icon, described as "show all" and
 * tinted with the theme's icon colour. HomeComposables wraps its single instance as showAllIcon.
 */
package app.home;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ListKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ShowAllIconLambda extends Lambda implements Function2 {
    public static final ShowAllIconLambda INSTANCE = new ShowAllIconLambda();

    public ShowAllIconLambda() {
        super(2);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        Content((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void Content(Composer composer, int changed) {
        // Example: changed 2 gives 2 & 11 = 2, so a skipping composer leaves the icon as it was.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-553145571, changed, -1, "net.zenlarel.fragments.ui.ComposableSingletons$HomeFragmentKt.lambda-6.<anonymous> (HomeFragment.kt:397)");
        }
        // The auto-mirrored set flips the icon in right-to-left layouts.
        ImageVector icon = ListKt.getList(Icons.AutoMirrored.Filled.INSTANCE);
        IconComposables.icon(icon, "show all", null, ThemeAccess.INSTANCE.colorScheme(composer, 8).iconColor(), composer, 48, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
