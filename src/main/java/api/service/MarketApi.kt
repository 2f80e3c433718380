/*
 * Retrofit suspend calls for market data. Subscribe and unsubscribe share SubscribeRequest and
 * SubscribesResult, while search and item listing each take their own request type. All four POST
 * their body and suspend until the reply is parsed, so callers need a coroutine.
 */
package api.service

import com.soldelio.api.server.CoinQueryRequest
import com.soldelio.api.server.CoinQueryResult
import com.soldelio.api.server.MarketRequest
import com.soldelio.api.server.MarketResult
import com.soldelio.api.server.SubscribeRequest
import com.soldelio.api.server.SubscribesResult
import retrofit2.http.Body
import retrofit2.http.POST

interface MarketApi {

    @POST("/market/subscribe")
    suspend fun subscribeMarket(
        @Body body: SubscribeRequest
    ): SubscribesResult

    @POST("/market/unsubscribe")
    suspend fun unsubscribeMarket(
        @Body body: SubscribeRequest
    ): SubscribesResult

    @POST("/market/search")
    suspend fun searchCoins(
        @Body body: CoinQueryRequest
    ): CoinQueryResult

    @POST("/market/get_items")
    suspend fun getMarketItems(
        @Body body: MarketRequest
    ): MarketResult
}
