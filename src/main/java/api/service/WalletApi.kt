package api.service

import com.soldelio.api.bean.SuccessResponse
import com.soldelio.api.server.BackupRequest
import com.soldelio.api.server.GetUserWalletResponse
import com.soldelio.api.server.GetWalletKeyRequest
import com.soldelio.api.server.GetWalletKeyResponse
import com.soldelio.api.server.GetWalletRequest
import com.soldelio.api.server.GetWalletResponse
import com.soldelio.api.server.GetWalletTokensRequest
import com.soldelio.api.server.GetTxStatusRequest
import com.soldelio.api.server.GetTxStatusResponse
import com.soldelio.api.server.SendCoinConfirmRequest
import com.soldelio.api.server.SendCoinConfirmResponse
import com.soldelio.api.server.SendCoinRequest
import com.soldelio.api.server.SendCoinResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The wallet endpoints. A wrong password answers HTTP 201 with the wrong count, which the
 * ResponseErrorInterceptor turns into a WrongCountException.
 */
interface WalletApi {
    /** The signed-in user's wallet state and the wallets on a chain. */
    @POST("/wallet/user_wallet")
    suspend fun userWallet(@Body body: GetWalletRequest): GetUserWalletResponse

    /** Creates the wallet of a chain for a password (data). */
    @POST("/wallet/create")
    suspend fun createWallet(@Body body: GetWalletKeyRequest): GetUserWalletResponse

    /** The wallet's tokens, with the listed ones brought up to date. */
    @POST("/wallet/tokens")
    suspend fun walletTokens(@Body body: GetWalletTokensRequest): GetWalletResponse

    /** Checks the password (data) and answers the wallet's key. */
    @POST("/wallet/key")
    suspend fun walletKey(@Body body: GetWalletKeyRequest): GetWalletKeyResponse

    /** Marks the wallet's key as backed up. */
    @POST("/wallet/backup")
    suspend fun backup(@Body body: BackupRequest): SuccessResponse

    /** A quote for a send (data: the TxSendInfo as JSON); answers the quote id and its certificate. */
    @POST("/wallet/send")
    suspend fun sendCoin(@Body body: SendCoinRequest): SendCoinResponse

    /** Sends a quoted transfer once the password (in data) checks. */
    @POST("/wallet/send_confirm")
    suspend fun confirmSend(@Body body: SendCoinConfirmRequest): SendCoinConfirmResponse

    /** The transfers' statuses. */
    @POST("/wallet/tx_status")
    suspend fun txStatus(@Body body: GetTxStatusRequest): GetTxStatusResponse
}
