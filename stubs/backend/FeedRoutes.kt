// Part of the backend replacement (see LocalBackend): the feed's endpoints. The posts of each feed
// type come from seed_feed.json, paged by a cursor; translated titles are a plain stand-in answer
// (the title marked with the target language); reports of broken items are stored per device.
package backend

import com.google.gson.JsonObject
import com.soldelio.api.bean.EmptyResponse
import com.soldelio.api.server.ConsultFeedItem
import com.soldelio.api.server.FeedCallbackRequest
import com.soldelio.api.server.FeedRequest
import com.soldelio.api.server.FeedResponse
import com.soldelio.api.server.TranslateRequest
import com.soldelio.api.server.TranslateResponse

internal object FeedRoutes : Routes {
    private val feeds: JsonObject = LocalBackend.seed("seed_feed.json").getAsJsonObject("feeds")

    /** What one device has reported. */
    class State {
        val missing = ArrayList<FeedCallbackRequest>()
    }

    private fun items(type: Int?): List<ConsultFeedItem> =
        LocalBackend.gson.fromJson(feeds.getAsJsonArray(type.toString()) ?: return emptyList(), Array<ConsultFeedItem>::class.java).toList()

    override fun answer(path: String, body: String, device: LocalBackend.Device): Any? = when (path) {
        // The cursor is the offset of the page; "end" follows the last page.
        "/feed/get_feeds" -> {
            val request = LocalBackend.read(body, FeedRequest::class.java)
            val all = items(request.feedType)
            val from = request.cursor?.toIntOrNull() ?: 0
            val page = all.drop(from).take(request.limit)
            val next = from + page.size
            FeedResponse(if (next < all.size) next.toString() else "end", page)
        }
        "/feed/translate_items" -> {
            val request = LocalBackend.read(body, TranslateRequest::class.java)
            val ids = request.idList ?: throw LocalBackend.Rejected("Nothing to translate")
            val titles = feeds.keySet().flatMap { items(it.toInt()) }.associate { it.id to it.content?.title }
            TranslateResponse(ids.mapNotNull { id -> titles[id]?.let { id to "[${request.targetLang}] $it" } }.toMap())
        }
        // A feed item whose chat or message could not be found.
        "/feed/missing_callback" -> {
            device.part("feed") { State() }.missing.add(LocalBackend.read(body, FeedCallbackRequest::class.java))
            EmptyResponse()
        }
        else -> null
    }
}
