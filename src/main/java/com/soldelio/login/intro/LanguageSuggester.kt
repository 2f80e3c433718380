/*
 * Picks a locale to suggest and fetches its "ContinueOnThisLanguage" string, handing it to the
 * host as status text. updateSuggestion resolves a language code from the server suggestion or the
 * system locale. It then scans LocaleController's languages for English and a match, and sends
 * TL_langpack_getStrings without login. The response passes through onLangPackReceived to
 * applyLangPackString on the UI thread. That method sets the host's text and stores the code under
 * "language_showed2".
 */
package com.soldelio.login.intro

import java.util.Locale
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessagesController
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.Vector

/**
 * 根据首选语言选出建议的本地化，
 * 并用该语言的“继续使用此语言”文案更新状态文本。
 */
class LanguageSuggester {
    interface StatusHost {
        fun getCurrentAccount(): Int
        fun setStatusText(text: String)
    }

    /**
     * Set and cleared by the host; while it is null, account 0 is used and the fetched text goes
     * nowhere.
     */
    var listener: StatusHost? = null
    var suggestedLocale: LocaleController.LocaleInfo? = null
        private set

    companion object {}

    fun updateSuggestion() {
        val account = listener?.getCurrentAccount() ?: 0
        val currentLocale = LocaleController.getInstance().currentLocaleInfo
        var languageCode = MessagesController.getInstance(account).suggestedLangCode

        // The server code is kept unless it is "en" while the system language is another non-blank
        // one; e.g. server "en" and system "de" gives "de", and a null server code falls back to
        // the system language.
        val hasSuggested = languageCode != null && (languageCode != "en" || LocaleController.getInstance().systemDefaultLocale.language.isNullOrBlank() || LocaleController.getInstance().systemDefaultLocale.language == "en")
        if (!hasSuggested) {
            languageCode = LocaleController.getInstance().systemDefaultLocale.language ?: "en"
        }

        var requestLang: LocaleController.LocaleInfo? = null
        var english: LocaleController.LocaleInfo? = null
        // Only the base is used for matching; e.g. "pt-br" gives "pt", and a code without a hyphen
        // is used as is.
        val splitLang = if (languageCode?.contains("-") == true) {
            languageCode.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        } else languageCode ?: "en"
        val aliasLang = LocaleController.getLocaleAlias(splitLang)

        for (i in LocaleController.getInstance().languages.indices) {
            val lang = LocaleController.getInstance().languages[i]
            if (lang.shortName == "en") {
                english = lang
            }
            val shortName = lang.shortName
            // A shortName matches by its hyphenated form, its base or its alias; e.g. "pt_br"
            // matches the code "pt-br".
            if (shortName.replace("_", "-") == languageCode || lang.shortName == splitLang || lang.shortName == aliasLang) {
                requestLang = lang
            }
            if (english != null && requestLang != null) {
                break
            }
        }

        // No request is sent without both entries, or when the match is English itself.
        if (english == null || requestLang == null || english === requestLang) {
            return
        }

        val req = TLRPC.TL_langpack_getStrings()
        // Captured as a val because languageCode is a var and the callback needs a stable value.
        val finalCode = languageCode
        // If the match is already the current locale, English is offered instead; e.g. current and
        // code both "de" suggests English.
        if (requestLang !== currentLocale) {
            req.lang_code = requestLang.langCode
            suggestedLocale = requestLang
        } else {
            req.lang_code = english.langCode
            suggestedLocale = english
        }
        req.keys.add("ContinueOnThisLanguage")

        ConnectionsManager.getInstance(account).sendRequest(req, { response, error ->
            onLangPackReceived(finalCode, response, error)
        }, ConnectionsManager.RequestFlagWithoutLogin)
    }

    /**
     * The error is ignored, and a null response or an empty vector leaves the status text
     * unchanged.
     */
    private fun onLangPackReceived(languageCode: String?, response: TLObject?, error: TLRPC.TL_error?) {
        if (response == null) {
            return
        }
        val res = response as Vector
        if (res.objects.isEmpty()) {
            return
        }

        val lang = res.objects[0] as TLRPC.LangPackString
        if (lang is TLRPC.TL_langPackString) {
            // Posted to the UI thread because the text ends up in a view.
            AndroidUtilities.runOnUIThread { applyLangPackString(lang, languageCode) }
        }
    }

    private fun applyLangPackString(lang: TLRPC.LangPackString, languageCode: String?) {
        listener?.setStatusText(lang.value)

        val editor = MessagesController.getGlobalMainSettings().edit()
        editor.putString("language_showed2", languageCode!!.lowercase(Locale.getDefault())).apply()
    }
}
