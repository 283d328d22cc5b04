/*
 * Composable slot body that renders nothing; it only runs the skip check and emits trace start and
 * end markers. HomeComposables wraps its single shared instance as emptySlot.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class EmptySlotLambda extends Lambda implements Function2 {
    public static final EmptySlotLambda INSTANCE = new EmptySlotLambda();

    public EmptySlotLambda() {
        super(2);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // The second argument carries the changed flags as a boxed number.
        Content((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void Content(Composer composer, int changed) {
        // Example: changed 2 gives 2 & 11 = 2, so a skipping composer jumps to the group end;
        // changed 0 gives 0 and the body runs.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1754234045, changed, -1, "net.zenlarel.fragments.ui.ComposableSingletons$HomeFragmentKt.lambda-7.<anonymous> (HomeFragment.kt:739)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
