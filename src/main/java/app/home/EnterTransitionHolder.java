/*
 * Immutable TransitionSpec holding one EnterSpec; the constructor rejects null before storing it.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;

public final class EnterTransitionHolder implements TransitionSpec {
    public final EnterSpec enter;

    public EnterTransitionHolder(EnterSpec enter) {
        Intrinsics.checkNotNullParameter(enter, "enter");
        this.enter = enter;
    }

    public final EnterSpec getEnter() {
        return enter;
    }
}
