/*
 * Empty Item implementation with no members or behavior.
 */
package adapter;

public class DefaultItem implements Item {
}
