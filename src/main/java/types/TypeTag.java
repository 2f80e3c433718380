/*
 * Declares an empty abstract base class with no members to inherit.
 */
package types;

public abstract class TypeTag {
}
