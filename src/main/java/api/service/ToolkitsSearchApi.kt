package api.service

import com.soldelio.api.server.ToolkitsSearchRequest
import com.soldelio.api.server.ToolkitsSearchResponse
import lil1i1i.Body
import lil1i1i.ill1111i_2

interface ToolkitsSearchApi {

    /**
     * Suspends until the response is read; the whole request object becomes the body.
     */
    @ill1111i_2("/toolkits/search")
    suspend fun searchToolkits(
        @Body body: ToolkitsSearchRequest
    ): ToolkitsSearchResponse
}
