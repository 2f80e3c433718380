/*
 * Boxes a message id for list lookups; equals asks the other object whether it equals that boxed
 * Integer.
 */
package com.soldelio.translate;

class IntKey {
    public final int value;

    IntKey(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.equals(value);
    }
}
