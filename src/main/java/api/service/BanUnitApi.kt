package api.service

import com.soldelio.api.server.BannedListResponse
import com.soldelio.api.server.SetBanRequest
import com.soldelio.api.server.UnsetBanRequest
import lil1i1i.Body
import lil1i1i.ill1111i_2

interface BanUnitApi {
    /**
     * Setting and unsetting both answer with a BannedListResponse.
     */
    @ill1111i_2("/user/unset_ban_unit")
    suspend fun unsetBanUnit(
        @Body body: UnsetBanRequest,
    ): BannedListResponse

    @ill1111i_2("/user/set_ban_unit")
    suspend fun setBanUnit(
        @Body body: SetBanRequest,
    ): BannedListResponse
}
