/*
 * Retrofit suspend calls that set or unset a ban unit by POST, both returning the resulting
 * BannedListResponse.
 */
package api.service

import com.soldelio.api.server.BannedListResponse
import com.soldelio.api.server.SetBanRequest
import com.soldelio.api.server.UnsetBanRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface BanUnitApi {
    @POST("/user/unset_ban_unit")
    suspend fun unsetBanUnit(
        @Body body: UnsetBanRequest,
    ): BannedListResponse

    @POST("/user/set_ban_unit")
    suspend fun setBanUnit(
        @Body body: SetBanRequest,
    ): BannedListResponse
}
