/*
 * Abstract class with no members, so it holds no values.
 */
package app.ui.resources;

public abstract class DefaultValues {
}
