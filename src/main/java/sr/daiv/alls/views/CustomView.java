package sr.daiv.alls.views;

/**
 * Empty base the main screen instantiates as an anonymous class; it declares no members.
 */
public abstract class CustomView {
}
