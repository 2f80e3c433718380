/*
 * Keyed type that exposes its key as a String.
 */
package app.state;

import spec.Keyed;

public interface LabelledItem extends Keyed {
    String getKey();
}
