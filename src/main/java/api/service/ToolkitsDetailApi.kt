package api.service

import com.soldelio.api.server.ToolkitsDetailRequest
import com.soldelio.api.server.ToolkitsDetailResponse
import lil1i1i.Body
import lil1i1i.ill1111i_2

interface ToolkitsDetailApi {
    /**
     * Suspends until the response is read; the whole request object becomes the body.
     */
    @ill1111i_2("/toolkits/detail")
    suspend fun getToolkitDetail(
        @Body body: ToolkitsDetailRequest,
    ): ToolkitsDetailResponse
}
