package api.service

import com.soldelio.api.server.ToolkitsHomeRequest
import com.soldelio.api.server.ToolkitsHomeResult
import lil1i1i.Body
import lil1i1i.ill1111i_2

interface ToolkitsHomeApi {

    /**
     * Suspends until the response is read; the whole request object becomes the body.
     */
    @ill1111i_2("/toolkits/home")
    suspend fun getToolkitsHome(
        @Body body: ToolkitsHomeRequest
    ): ToolkitsHomeResult

}
