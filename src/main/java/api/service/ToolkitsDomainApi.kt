/*
 * A Retrofit suspend call for toolkits by domain that returns the same ToolkitsHomeSubResponse
 * type as the recommended-tab call.
 */
package api.service

import com.soldelio.api.server.ToolkitsDomainRequest
import com.soldelio.api.server.ToolkitsHomeSubResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ToolkitsDomainApi {

    @POST("/toolkits/domain")
    suspend fun getToolkitsDomain(
        @Body body: ToolkitsDomainRequest
    ): ToolkitsHomeSubResponse

}
