/*
 * Abstract StateHolder subtype that adds no members; subclasses supply all behaviour.
 */
package app.home;

public abstract class BaseStateHolder extends StateHolder {

}
