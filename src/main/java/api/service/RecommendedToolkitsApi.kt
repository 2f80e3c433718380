/*
 * A Retrofit suspend call that posts a ToolkitsHomeSubRequest and returns the recommended-tab
 * toolkits as a ToolkitsHomeSubResponse.
 */
package api.service

import com.soldelio.api.server.ToolkitsHomeSubRequest
import com.soldelio.api.server.ToolkitsHomeSubResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface RecommendedToolkitsApi {
    @POST("/toolkits/rec_tab")
    suspend fun getRecommendedToolkits(
        @Body body: ToolkitsHomeSubRequest,
    ): ToolkitsHomeSubResponse
}
