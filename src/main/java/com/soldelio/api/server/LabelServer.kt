package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.SuccessResponse
import lil1i1i.ill1111i_2
import retrofit2.http.Body

@Keep
interface LabelServer {

    /**
     * Retrofit suspend calls throw on network or HTTP failure rather than returning null.
     */
    @ill1111i_2("/common/unit_info")
    suspend fun getUnitInfo(@Body body: GetUnitInfoRequest): GetUnitInfoResponse

    @ill1111i_2("/user/set_unit_remark")
    suspend fun setUnitInfo(@Body body: SetUnitInfoRequest): SuccessResponse
}
