// Stand-in for the app's backend translation endpoints. No translation service is here, so each
// text is answered with a plain stand-in translation made from it: the text marked with the target
// language ("[de] Hello"), at most 100 texts a request. A translator with a limit in the profile
// counts its remaining quota down by one per request and is refused once the quota is spent.
// /ai/translate answers as an event stream: the quota ("info"), the translation in several chunks
// ("message", OpenAI-style deltas) and "[DONE]"; or an "error" event once the quota is spent.
package backend

import com.soldelio.config.profile.TranslateSt

internal object TranslateRoutes : Routes {
    private class TranslateRequest {
        var texts: List<String>? = null
        var target_lang: String? = null
        var id: Int? = null
    }

    private class AiTranslateRequest {
        var id: Int = 0
        var content: String? = null
        var targetLanguage: String? = null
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
        "/ai/translate" -> {
            val request = LocalBackend.read(body, AiTranslateRequest::class.java)
            val lang = request.targetLanguage ?: throw LocalBackend.Rejected("No target language")
            try {
                val left = spend(device, request.id)
                val events = ArrayList<Pair<String, String>>()
                left?.let { events.add("info" to LocalBackend.gson.toJson(mapOf("remainCount" to it, "limitCount" to quota(device).senderLimits?.get(request.id.toString())))) }
                translateContent(request.content.orEmpty(), lang).chunked(8).forEach { piece ->
                    events.add("message" to LocalBackend.gson.toJson(mapOf("id" to "local", "object" to "chat.completion.chunk", "model" to "local",
                        "choices" to listOf(mapOf("index" to 0, "delta" to mapOf("role" to "assistant", "content" to piece))))))
                }
                events.add("message" to "[DONE]")
                LocalBackend.EventStream(events)
            } catch (e: LocalBackend.Rejected) {
                LocalBackend.EventStream(listOf("error" to LocalBackend.gson.toJson(mapOf("err_code" to 400007, "err_msg" to e.toast, "toast" to e.toast))))
            }
        }
        else -> null
    }

    /** Several texts come as {"data": [...]} and are answered in that form; one text as it is. */
    private fun translateContent(content: String, lang: String): String {
        val data = runCatching { LocalBackend.gson.fromJson(content, com.google.gson.JsonObject::class.java).getAsJsonArray("data") }.getOrNull()
            ?: return translate(content, lang)
        return LocalBackend.gson.toJson(mapOf("data" to data.map { translate(it.asString, lang) }))
    }

    /** Counts one request off the translator's quota (what is left, or null with no quota); refused once it is spent. */
    private fun spend(device: LocalBackend.Device, id: Int): Int? {
        val remains = quota(device).senderRemains ?: return null
        val left = remains[id.toString()] ?: return null
        if (left <= 0) throw LocalBackend.Rejected("Translation quota used up")
        remains[id.toString()] = left - 1
        return left - 1
    }
}
