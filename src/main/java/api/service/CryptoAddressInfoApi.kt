/*
 * A Retrofit suspend call that posts a CryptoAddressInfoRequest to the crypto address-info
 * endpoint and returns its response.
 */
package api.service

import com.soldelio.api.server.CryptoAddressInfoRequest
import com.soldelio.api.server.CryptoAddressInfoResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface CryptoAddressInfoApi {

    @POST("/crypto/addr_info")
    suspend fun getCryptoAddressInfo(
        @Body tokenAddress: CryptoAddressInfoRequest
    ): CryptoAddressInfoResponse
}
