package api.service

import com.soldelio.api.bean.SuccessResponse
import iilili1l.l11l1l_2
import lil1i1i.Body
import lil1i1i.ill1111i_2
import sms.SmsCodeResponse
import sms.SmsRequest

interface TempSmsApi {

    /**
     * Not suspending: returns an l11l1l_2 wrapper, unlike the other services here.
     */
    @ill1111i_2("/temp/sms/get")
    fun getSmsCode(@Body json: SmsRequest): l11l1l_2<SmsCodeResponse>

    @ill1111i_2("/temp/sms/clean")
    fun cleanSms(@Body json: SmsRequest): l11l1l_2<SuccessResponse>

}
