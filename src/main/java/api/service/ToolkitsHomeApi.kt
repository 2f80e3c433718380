/*
 * A Retrofit suspend call that posts a ToolkitsHomeRequest and returns the toolkits home result.
 */
package api.service

import com.soldelio.api.server.ToolkitsHomeRequest
import com.soldelio.api.server.ToolkitsHomeResult
import retrofit2.http.Body
import retrofit2.http.POST

interface ToolkitsHomeApi {

    @POST("/toolkits/home")
    suspend fun getToolkitsHome(
        @Body body: ToolkitsHomeRequest
    ): ToolkitsHomeResult

}
