/*
 * Retrofit calls for temporary SMS codes; unlike the suspend services, both return a Call that the
 * caller must execute or enqueue.
 */
package api.service

import com.soldelio.api.bean.SuccessResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import sms.SmsCodeResponse
import sms.SmsRequest

interface TempSmsApi {

    @POST("/temp/sms/get")
    fun getSmsCode(@Body json: SmsRequest): Call<SmsCodeResponse>

    @POST("/temp/sms/clean")
    fun cleanSms(@Body json: SmsRequest): Call<SuccessResponse>

}
