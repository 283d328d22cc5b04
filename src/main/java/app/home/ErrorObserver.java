/*
 * Abstract LinkedNode that is also a one-argument function; subclasses implement onFailure to
 * receive a Throwable.
 */
package app.home;

import kotlin.jvm.functions.Function1;

public abstract class ErrorObserver extends LinkedNode implements Function1 {

    public abstract void onFailure(Throwable error);
}
