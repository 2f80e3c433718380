package app.net;

/**
 * Interface for intercepting requests
 */
public interface Interceptor {
    /**
     * Returns the response for chain.request(); an implementation can get it by calling
     * chain.proceed.
     */
    Response intercept(Chain chain);

    /**
     * Chain of this interceptor
     */
    interface Chain {
        /**
         * The request handed to the current interceptor.
         */
        TradeViewModel request();

        /**
         * Proceeds down the chain with the given request
         */
        Response proceed(TradeViewModel request);

        /**
         * Returns the call of this chain
         */
        Call call();
    }
}
