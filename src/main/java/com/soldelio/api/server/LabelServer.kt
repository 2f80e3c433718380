/*
 * Retrofit POST calls that suspend until the parsed reply arrives.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.SuccessResponse
import retrofit2.http.POST
import retrofit2.http.Body

@Keep
interface LabelServer {

    /**
     * The leading slash drops any path in the base URL.
     */
    @POST("/common/unit_info")
    suspend fun getUnitInfo(@Body body: GetUnitInfoRequest): GetUnitInfoResponse

    @POST("/user/set_unit_remark")
    suspend fun setUnitInfo(@Body body: SetUnitInfoRequest): SuccessResponse
}
