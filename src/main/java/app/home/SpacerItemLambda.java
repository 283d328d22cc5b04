/*
 * Lazy-list item body that emits an empty 16 dp spacer, giving a fixed gap between list entries.
 * It takes three arguments because it also receives the item scope, and HomeComposables wraps it
 * as spacerItem.
 */
package app.home;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SpacerItemLambda extends Lambda implements Function3 {
    public static final SpacerItemLambda INSTANCE = new SpacerItemLambda();

    public SpacerItemLambda() {
        super(3);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        Content((LazyItemScope) p1, (Composer) p2, ((Number) p3).intValue());
        return Unit.INSTANCE;
    }

    public final void Content(LazyItemScope itemScope, Composer composer, int changed) {
        // Rejects a null item scope before anything is composed.
        Intrinsics.checkNotNullParameter(itemScope, "$this$item");
        // This body tests mask 81 against 16: changed 16 gives 16 & 81 = 16 and may skip, while
        // changed 17 gives 17 and runs.
        if ((changed & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1472216657, changed, -1, "net.zenlarel.fragments.ui.ComposableSingletons$HomeFragmentKt.lambda-2.<anonymous> (HomeFragment.kt:167)");
        }
        SpacerKt.Spacer(SizeModifiers.size(Modifier.Companion, Dps.of(16)), composer, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
