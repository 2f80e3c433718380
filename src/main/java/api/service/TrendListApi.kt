package api.service

import com.soldelio.api.server.TrendListRequest
import com.soldelio.api.server.TrendListResponse
import lil1i1i.Body
import lil1i1i.ill1111i_2

interface TrendListApi {
    /**
     * Suspends until the response is read; the whole request object becomes the body.
     */
    @ill1111i_2("/trend/trend_list")
    suspend fun getTrendList(
        @Body body: TrendListRequest,
    ): TrendListResponse
}
