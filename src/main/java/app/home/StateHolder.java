package app.home;

/**
 * The root of the state holder types.
 */
public abstract class StateHolder {
}
