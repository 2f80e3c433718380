package app.net;

/**
 * A request call that can be executed or enqueued.
 */
public interface Call extends Cloneable {
    /**
     * Cancels this call.
     */
    void cancel();

    /**
     * Executes the request and returns its response.
     */
    Response execute();

    /**
     * Executes the request and reports the result to the callback.
     */
    void enqueue(Callback callback);

    /**
     * Returns true if this call has been executed.
     */
    boolean isExecuted();

    /**
     * Returns the request of this call.
     */
    TradeViewModel request();

    /**
     * Produces a Call for a request; Call extends Cloneable, so calls can be cloned.
     */
    interface Factory {
        Call newCall(TradeViewModel request);
    }
}
