/*
 * A Retrofit suspend call that posts a ToolkitsSearchRequest and returns the matching
 * ToolkitsSearchResponse.
 */
package api.service

import com.soldelio.api.server.ToolkitsSearchRequest
import com.soldelio.api.server.ToolkitsSearchResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ToolkitsSearchApi {

    @POST("/toolkits/search")
    suspend fun searchToolkits(
        @Body body: ToolkitsSearchRequest
    ): ToolkitsSearchResponse
}
