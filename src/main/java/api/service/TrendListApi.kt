/*
 * A Retrofit suspend call that posts a TrendListRequest and returns the trend list response.
 */
package api.service

import com.soldelio.api.server.TrendListRequest
import com.soldelio.api.server.TrendListResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface TrendListApi {
    @POST("/trend/trend_list")
    suspend fun getTrendList(
        @Body body: TrendListRequest,
    ): TrendListResponse
}
