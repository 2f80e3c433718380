package app.ecc;

/**
 * Exception for Reed-Solomon errors
 */
public final class ReedSolomonException extends Exception {
    /**
     * Checked, so callers must catch or declare it; it carries only a message.
     */
    public ReedSolomonException(String message) {
      super(message);
    }
}
