/*
 * Declares one suspend POST. Its response type is nullable, so callers must handle a missing
 * response.
 */
package api.service

import com.soldelio.api.RequestTrendDetailRequest
import com.soldelio.api.RequestTrendDetailResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface TradeApi {
    /**
     * A token's trend detail: its CA info, calls and K-line, or only the CA info when onlyCAInfo
     * is set.
     */
    @POST("/trend/trend_detail")
    suspend fun requestTrendDetail(
        @Body body: RequestTrendDetailRequest,
    ): RequestTrendDetailResponse?
}
