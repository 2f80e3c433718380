package api.service

import com.soldelio.api.server.CoinQueryRequest
import com.soldelio.api.server.CoinQueryResult
import com.soldelio.api.server.MarketRequest
import com.soldelio.api.server.MarketResult
import com.soldelio.api.server.SubscribeRequest
import com.soldelio.api.server.SubscribesResult
import lil1i1i.Body
import lil1i1i.ill1111i_2

interface MarketApi {

    /**
     * Subscribe and unsubscribe share SubscribeRequest and SubscribesResult, so one request object
     * serves both calls.
     */
    @ill1111i_2("/market/subscribe")
    suspend fun subscribeMarket(
        @Body body: SubscribeRequest
    ): SubscribesResult

    @ill1111i_2("/market/unsubscribe")
    suspend fun unsubscribeMarket(
        @Body body: SubscribeRequest
    ): SubscribesResult

    /**
     * Search and item lookup use separate request and result types.
     */
    @ill1111i_2("/market/search")
    suspend fun searchCoins(
        @Body body: CoinQueryRequest
    ): CoinQueryResult

    @ill1111i_2("/market/get_items")
    suspend fun getMarketItems(
        @Body body: MarketRequest
    ): MarketResult
}
