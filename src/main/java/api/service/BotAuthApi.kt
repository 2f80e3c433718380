/*
 * Declares one POST call. Returning a Call, not a suspend result, lets the caller choose how to
 * execute it.
 */
package api.service

import com.soldelio.auth.bean.BotAuthInfo
import com.soldelio.auth.bean.BotAuthRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The bot authorisation: the bot web app's signed data for a token (BotAuthManager runs it blocking). */
interface BotAuthApi {
    @POST("/auth/bot_auth")
    fun requestBotAuth(@Body body: BotAuthRequest): Call<BotAuthInfo>
}
