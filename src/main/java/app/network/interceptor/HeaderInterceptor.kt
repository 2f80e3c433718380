package app.network.interceptor

import app.hash.DeviceIdUtil
import bot.auth.BotAuthManager
import org.telegram.messenger.UserConfig
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.LocaleController

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val builder: Request.Builder = original.newBuilder()
        // A failure reading the locale must not block the request.
        try {
            val pluralLangCode = LocaleController.getInstance().currentLocaleInfo.pluralLangCode
            builder.addHeader("G-Lang", pluralLangCode);
        } catch (e: Throwable) {
            // locale info unavailable: the request goes out without G-Lang
        }
        builder.addHeader("G-Ver", "1.1.0.2");

        builder.addHeader("G-Device", "0")
        builder.addHeader("G-Did", DeviceIdUtil.getDeviceId(ApplicationLoader.applicationContext));
        // The account's bot authorisation, once fetched (BotAuthManager).
        BotAuthManager.getAuthInfo(UserConfig.selectedAccount)?.token?.let { builder.header("Authorization", "Bearer $it") }
        // header replaces any Accept-Language already on the request, and the value is empty
        // when no locale is set. The other headers are appended.
        builder.header("Accept-Language", LocaleController.getInstance().currentLocale?.language ?:"")
        return chain.proceed(builder.build())
    }

    companion object
}
