/*
 * Declares a final IOException subtype that adds no fields or methods.
 */
package exceptions;

import java.io.IOException;

public final class DataIOException extends IOException {

}
