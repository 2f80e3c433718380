package api.service

import com.soldelio.api.server.ToolkitsDomainRequest
import com.soldelio.api.server.ToolkitsHomeSubResponse
import lil1i1i.Body
import lil1i1i.ill1111i_2

interface ToolkitsDomainApi {

    /**
     * Reuses ToolkitsHomeSubResponse, the type RecommendedToolkitsApi also returns.
     */
    @ill1111i_2("/toolkits/domain")
    suspend fun getToolkitsDomain(
        @Body body: ToolkitsDomainRequest
    ): ToolkitsHomeSubResponse

}
