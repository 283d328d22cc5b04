package app.home;

/**
 * The root of the observer node types.
 */
public abstract class LinkedNode {
}
