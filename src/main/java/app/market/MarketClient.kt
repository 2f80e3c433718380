package app.market

import com.soldelio.api.server.MarketRequest
import com.soldelio.api.server.MarketResult
import com.soldelio.api.server.SubscribeRequest
import com.soldelio.api.server.SubscribesResult

import presenter.BaseChatPresenter

import api.service.MarketApi

class MarketClient : BaseChatPresenter() {
    /**
     * A lazy property for the MarketApi service instance.
     */
    private val serviceInstance: MarketApi by lazy {
        // The service is created on first use and the same instance is reused for every later
        // request.
        getService(MarketApi::class.java)
    }

    /**
     * A function that returns the MarketApi service instance.
     *
     * @return The MarketApi service instance.
     */
    private fun getService(): MarketApi = serviceInstance


    /**
     * Creates a SubscribeRequest object and passes it to unsubscribeMarket on the market API service.
     *
     * @param walletAddress The token's address
     * @param chainId The token's chain
     * @return The result returned by the service
     */
    suspend fun unsubscribe(walletAddress: String, chainId: Long): SubscribesResult = getService().unsubscribeMarket(SubscribeRequest(chainId, walletAddress))

    /**
     * Sends a subscribe request to the market API service for the given token address and chain.
     *
     * @param walletAddress The token's address
     * @param chainId The token's chain
     * @return The result of the subscription
     */
    suspend fun subscribe(walletAddress: String, chainId: Long): SubscribesResult = getService().subscribeMarket(SubscribeRequest(chainId, walletAddress))

    /**
     * Fetches the market data for the given range values and flag.
     *
     * @param from The first value of the requested range
     * @param to The second value of the requested range
     * @param includeResourceStats Flag passed on with the request
     * @return The fetched market data, or null if the request fails
     */
    suspend fun fetchMarket(from: Long, to: Long, includeResourceStats: Boolean): MarketResult? {
        // The range values and flag are passed on exactly as given, with no check on their order
        // or sign.
        val request = MarketRequest(from, to, includeResourceStats)
        // Any failure while calling the service, of whatever Throwable type, is printed and
        // returned as null, so callers cannot tell one failure from another.
        return try {
            getService().getMarketItems(request)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
