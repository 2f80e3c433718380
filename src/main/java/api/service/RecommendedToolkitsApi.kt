package api.service

import com.soldelio.api.server.ToolkitsHomeSubRequest
import com.soldelio.api.server.ToolkitsHomeSubResponse
import lil1i1i.Body
import lil1i1i.ill1111i_2

interface RecommendedToolkitsApi {
    /**
     * Takes a ToolkitsHomeSubRequest and returns the same response type as
     * ToolkitsDomainApi.getToolkitsDomain.
     */
    @ill1111i_2("/toolkits/rec_tab")
    suspend fun getRecommendedToolkits(
        @Body body: ToolkitsHomeSubRequest,
    ): ToolkitsHomeSubResponse
}
