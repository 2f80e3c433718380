// Stand-in for the app's backend translation endpoints. No translation service is here, so each
// text is answered with a plain stand-in translation made from it: the text marked with the target
// language ("[de] Hello"), at most 100 texts a request. A translator with a limit in the profile counts its remaining quota down
// by one per request and is refused once the quota is spent.
package backend

import com.soldelio.config.profile.TranslateSt

internal object TranslateRoutes : Routes {
    private class TranslateRequest {
        var texts: List<String>? = null
        var target_lang: String? = null
        var id: Int? = null
    }

    /** The account's translation quota: the seed profile's, then counted down here. */
    fun quota(device: LocalBackend.Device): TranslateSt = device.part("translate") {
        LocalBackend.gson.fromJson(LocalBackend.seed.getAsJsonObject("profile").get("translateInfo"), TranslateSt::class.java)
    }

    /** The stand-in translation of one text. */
    fun translate(text: String, lang: String) = "[$lang] $text"

    override fun answer(path: String, body: String, device: LocalBackend.Device): Any? = when (path) {
        "/message/translate_multi" -> {
            val request = LocalBackend.read(body, TranslateRequest::class.java)
            val lang = request.target_lang ?: throw LocalBackend.Rejected("No target language")
            if (request.texts.orEmpty().size > 100) throw LocalBackend.Rejected("At most 100 texts a request")
            request.id?.let { spend(device, it) }
            mapOf("texts" to request.texts.orEmpty().map { translate(it, lang) })
        }
        else -> null
    }

    /** Counts one request off the translator's quota; refused once it is spent. */
    private fun spend(device: LocalBackend.Device, id: Int) {
        val remains = quota(device).senderRemains ?: return
        val left = remains[id.toString()] ?: return
        if (left <= 0) throw LocalBackend.Rejected("Translation quota used up")
        remains[id.toString()] = left - 1
    }
}
