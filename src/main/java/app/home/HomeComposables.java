package app.home;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Holds one shared instance of each home screen composable lambda. Each is created once and reused
 * on every composition.
 */
public final class HomeComposables {
    public static final HomeComposables INSTANCE = new HomeComposables();
    /**
     * The first argument is the group key. It must equal the key that the lambda passes to
     * traceEventStart.
     */
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(-1048974494, false, HomeLambda1.INSTANCE);

    /**
     * Unlike the others, this lambda takes a LazyItemScope receiver, so it is a Function3.
     */
    public static Function3 lambda2 = ComposableLambdaKt.composableLambdaInstance(-1472216657, false, HomeLambda2.INSTANCE);

    public static Function2 lambda3 = ComposableLambdaKt.composableLambdaInstance(914697625, false, HomeLambda3.INSTANCE);

    public static Function2 lambda4 = ComposableLambdaKt.composableLambdaInstance(-1491026508, false, HomeLambda4.INSTANCE);

    public static Function2 lambda5 = ComposableLambdaKt.composableLambdaInstance(270447725, false, HomeLambda5.INSTANCE);

    public static Function2 lambda6 = ComposableLambdaKt.composableLambdaInstance(-553145571, false, HomeLambda6.INSTANCE);

    public static Function2 lambda7 = ComposableLambdaKt.composableLambdaInstance(1754234045, false, HomeLambda7.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }

    public final Function3 getLambda2() {
        return lambda2;
    }

    public final Function2 getLambda3() {
        return lambda3;
    }

    public final Function2 getLambda4() {
        return lambda4;
    }

    public final Function2 getLambda5() {
        return lambda5;
    }

    public final Function2 getLambda6() {
        return lambda6;
    }

    public final Function2 getLambda7() {
        return lambda7;
    }
}
