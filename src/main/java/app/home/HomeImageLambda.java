/*
 * Composable body that draws the home image: a painter for the home_image drawable, a content
 * description from a string resource, and a fixed 70 dp size. HomeComposables wraps its single
 * instance as homeImage.
 */
package app.home;

import androidx.compose.foundation.ImageKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class HomeImageLambda extends Lambda implements Function2 {
    public static final HomeImageLambda INSTANCE = new HomeImageLambda();

    public HomeImageLambda() {
        super(2);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        Content((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void Content(Composer composer, int changed) {
        // Example: changed 2 gives 2 & 11 = 2, so with a skipping composer nothing is emitted
        // again; changed 0 draws the image.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1048974494, changed, -1, "net.zenlarel.fragments.ui.ComposableSingletons$HomeFragmentKt.lambda-1.<anonymous> (HomeFragment.kt:116)");
        }
        // The description comes from a string resource, so it follows the device language.
        ImageKt.Image(ImagePainters.remember(new ImageSource(R.drawable.home_image), null, null, null, 0, composer, ImageSource.STABLE_FLAGS, 30), StringResources_androidKt.stringResource(R.string.home_image_description, composer, 0), SizeModifiers.size(Modifier.Companion, Dps.of(70)), null, null, 0.0f, null, composer, 384, 120);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
