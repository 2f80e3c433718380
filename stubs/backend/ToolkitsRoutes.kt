// Stand-in for the app's own backend, Toolkits part: the home (domains and recommendation tabs, each
// sent in full only where the client's cached version is old), a tab's or a domain's next page, the
// bot tab of the bot chooser, an item's detail and the search; all from seed_toolkits.json.
package backend

import com.google.gson.JsonObject
import com.soldelio.api.server.ToolkitsDetailRequest
import com.soldelio.api.server.ToolkitsDetailResponse
import com.soldelio.api.server.ToolkitsDomainRequest
import com.soldelio.api.server.ToolkitsHomeRequest
import com.soldelio.api.server.ToolkitsHomeResult
import com.soldelio.api.server.ToolkitsHomeSubRequest
import com.soldelio.api.server.ToolkitsHomeSubResponse
import com.soldelio.api.server.ToolkitsSearchRequest
import com.soldelio.api.server.ToolkitsSearchResponse
import com.soldelio.category.bean.DetailInfo
import com.soldelio.home.toolkits.bean.DomainInfo
import com.soldelio.home.toolkits.bean.PreviewInfo
import com.soldelio.home.toolkits.bean.RecTabInfo

internal object ToolkitsRoutes : Routes {
    private val seed = LocalBackend.seed("seed_toolkits.json")
    private val items: List<JsonObject> = seed.getAsJsonArray("items").map { it.asJsonObject }
    private val domains: List<DomainInfo> = seed.getAsJsonArray("domains").map { LocalBackend.gson.fromJson(it, DomainInfo::class.java) }
    private val tabs: List<JsonObject> = seed.getAsJsonArray("recTabs").map { it.asJsonObject }

    /** Previews of the first page of a tab the home sends in full. */
    private const val HOME_PAGE = 10

    /** recTabId of the bot chooser's "Recommended" tab: every bot, on the chain asked for. */
    private const val BOT_TAB = -1L

    override fun answer(path: String, body: String, device: LocalBackend.Device): Any? = when (path) {
        "/toolkits/home" -> home(LocalBackend.read(body, ToolkitsHomeRequest::class.java))
        "/toolkits/rec_tab" -> {
            val request = LocalBackend.read(body, ToolkitsHomeSubRequest::class.java)
            val list = if (request.recTabId == BOT_TAB) {
                items.filter { it.get("itemType").asInt == RecTabInfo.BOT && onChain(it, request.chainName) }
            } else {
                tabItems(tabs.firstOrNull { it.get("id").asLong == request.recTabId } ?: throw LocalBackend.Rejected("No such tab"))
            }
            page(list, request.fromId, request.limit)
        }
        "/toolkits/domain" -> {
            val request = LocalBackend.read(body, ToolkitsDomainRequest::class.java)
            page(items.filter { it.get("domainId").asLong == request.domainId }, request.fromId, request.limit)
        }
        "/toolkits/detail" -> {
            val id = LocalBackend.read(body, ToolkitsDetailRequest::class.java).itemId
            val item = items.firstOrNull { it.get("itemId").asLong == id } ?: throw LocalBackend.Rejected("No such item")
            ToolkitsDetailResponse(LocalBackend.gson.fromJson(item, DetailInfo::class.java))
        }
        "/toolkits/search" -> search(LocalBackend.read(body, ToolkitsSearchRequest::class.java))
        else -> null
    }

    /** Domains only when the client's version is old; each tab's previews only when its version is. */
    private fun home(request: ToolkitsHomeRequest): ToolkitsHomeResult {
        val version = seed.get("dataVerDomain").asLong
        val recTabs = tabs.map { tab ->
            RecTabInfo().apply {
                id = tab.get("id").asLong
                title = tab.get("title").asString
                dataVer = tab.get("dataVer").asLong
                if (request.dataVerRecTab?.get(id.toString()) != dataVer) {
                    val first = page(tabItems(tab), null, HOME_PAGE)
                    previews = first.previews
                    nextId = first.nextId
                    hasMore = first.hasMore
                }
            }
        }
        return ToolkitsHomeResult(version, domains.takeIf { request.dataVerDomain != version }, recTabs, null)
    }

    private fun tabItems(tab: JsonObject): List<JsonObject> =
        tab.getAsJsonArray("itemIds").mapNotNull { id -> items.firstOrNull { it.get("itemId").asLong == id.asLong } }

    private fun onChain(item: JsonObject, chain: String?): Boolean = chain.isNullOrEmpty() ||
        item.getAsJsonArray("chainList").any { it.asJsonObject.get("title").asString.equals(chain, true) }

    /** The items after the one whose id is fromId (from the first without it), at most limit. */
    private fun page(list: List<JsonObject>, fromId: Long?, limit: Int): ToolkitsHomeSubResponse {
        val start = if (fromId == null) 0 else list.indexOfFirst { it.get("itemId").asLong == fromId } + 1
        if (fromId != null && start == 0) return ToolkitsHomeSubResponse(emptyList(), null, false)
        val part = list.drop(start).take(limit.coerceAtLeast(1))
        return ToolkitsHomeSubResponse(
            part.map { LocalBackend.gson.fromJson(it, PreviewInfo::class.java) },
            part.lastOrNull()?.get("itemId")?.asLong,
            start + part.size < list.size,
        )
    }

    /** Domains by title (on the first page only), then items by title, username or description, paged by offset. */
    private fun search(request: ToolkitsSearchRequest): ToolkitsSearchResponse {
        val query = request.query?.trim().orEmpty()
        if (query.isEmpty()) return ToolkitsSearchResponse(emptyList(), emptyList(), null, false)
        val offset = request.offset ?: 0
        val found = items.filter { item ->
            listOf("title", "linkname").any { item.get(it).asString.contains(query, true) } ||
                item.getAsJsonArray("descList").any { it.asJsonObject.get("title").asString.contains(query, true) }
        }
        val part = found.drop(offset).take(request.limit.coerceAtLeast(1))
        return ToolkitsSearchResponse(
            if (offset == 0) domains.filter { it.title?.contains(query, true) == true } else emptyList(),
            part.map { LocalBackend.gson.fromJson(it, PreviewInfo::class.java) },
            offset + part.size,
            offset + part.size < found.size,
        )
    }
}
