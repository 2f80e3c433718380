/*
 * A Retrofit suspend call that posts a ToolkitsDetailRequest and returns the toolkit detail
 * response.
 */
package api.service

import com.soldelio.api.server.ToolkitsDetailRequest
import com.soldelio.api.server.ToolkitsDetailResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ToolkitsDetailApi {
    @POST("/toolkits/detail")
    suspend fun getToolkitDetail(
        @Body body: ToolkitsDetailRequest,
    ): ToolkitsDetailResponse
}
