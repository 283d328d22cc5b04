/*
 * Registry of the shared composable lambdas for the home screen. Each static field wraps one
 * singleton body through composableLambdaInstance with a fixed key and tracking off, so one
 * wrapper is reused rather than built per call. Each key matches the one its body passes to
 * traceEventStart. RequestsRowLambda reads requestsHeadline and trailingArrow from here through
 * INSTANCE.
 */
package app.home;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class HomeComposables {
    public static final HomeComposables INSTANCE = new HomeComposables();
    /**
     * The fields are static and filled when the class initializes; the getters below just return
     * them.
     */
    public static Function2 homeImage = ComposableLambdaKt.composableLambdaInstance(-1048974494, false, HomeImageLambda.INSTANCE);

    /**
     * Only this entry is a Function3, because its body also takes a LazyItemScope receiver.
     */
    public static Function3 spacerItem = ComposableLambdaKt.composableLambdaInstance(-1472216657, false, SpacerItemLambda.INSTANCE);

    public static Function2 requestsHeadline = ComposableLambdaKt.composableLambdaInstance(914697625, false, RequestsHeadlineLambda.INSTANCE);

    public static Function2 trailingArrow = ComposableLambdaKt.composableLambdaInstance(-1491026508, false, TrailingArrowLambda.INSTANCE);

    public static Function2 requestsRow = ComposableLambdaKt.composableLambdaInstance(270447725, false, RequestsRowLambda.INSTANCE);

    public static Function2 showAllIcon = ComposableLambdaKt.composableLambdaInstance(-553145571, false, ShowAllIconLambda.INSTANCE);

    public static Function2 emptySlot = ComposableLambdaKt.composableLambdaInstance(1754234045, false, EmptySlotLambda.INSTANCE);

    public final Function2 getHomeImage() {
        return homeImage;
    }

    public final Function3 getSpacerItem() {
        return spacerItem;
    }

    public final Function2 getRequestsHeadline() {
        return requestsHeadline;
    }

    public final Function2 getTrailingArrow() {
        return trailingArrow;
    }

    public final Function2 getRequestsRow() {
        return requestsRow;
    }

    public final Function2 getShowAllIcon() {
        return showAllIcon;
    }

    public final Function2 getEmptySlot() {
        return emptySlot;
    }
}
