package api.service

import com.soldelio.api.server.CryptoAddressInfoRequest
import com.soldelio.api.server.CryptoAddressInfoResponse
import lil1i1i.Body
import lil1i1i.ill1111i_2

interface CryptoAddressInfoApi {

    /**
     * The request object, not a bare address string, is the body despite the parameter name.
     */
    @ill1111i_2("/crypto/addr_info")
    suspend fun getCryptoAddressInfo(
        @Body tokenAddress: CryptoAddressInfoRequest
    ): CryptoAddressInfoResponse
}
