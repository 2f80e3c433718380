// Stand-in for the app's own backend, which can't be had here: a small local HTTP server on
// 127.0.0.1 that answers each endpoint the app calls. Answers are computed from the seed data file
// beside it (backend/seed.json) plus what requests have written, kept per device (the G-Did header).
// Rejected requests get the backend's error form: HTTP 201 with a toast body.
package backend

import com.google.gson.JsonObject
import com.soldelio.api.bean.SuccessResponse
import com.soldelio.api.server.BannedListResponse
import com.soldelio.api.server.GetUnitInfoRequest
import com.soldelio.api.server.GetUnitInfoResponse
import com.soldelio.api.server.SetBanRequest
import com.soldelio.api.server.SetUnitInfoRequest
import com.soldelio.api.server.UnsetBanRequest
import com.soldelio.config.bean.BannedInfo
import com.soldelio.config.bean.BannedUnitInfo
import com.soldelio.config.bean.RemarkInfo
import com.soldelio.config.profile.BannedInfoSt
import com.soldelio.config.profile.Holder
import com.soldelio.config.profile.RemarkSt
import com.soldelio.easygson.GsonUtils
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

/** One part's endpoints, in its own file here: the answer to a path it serves, else null. */
internal fun interface Routes {
    fun answer(path: String, body: String, device: LocalBackend.Device): Any?
}

object LocalBackend {
    internal val gson = GsonUtils.create()
    internal val seed: JsonObject = seed("seed.json")
    private val devices = HashMap<String, Device>()
    private var address: String? = null

    /** The parts' endpoints, asked in turn after the ones below. */
    private val parts: List<Routes> = listOf(TrendRoutes, MarketRoutes, ToolkitsRoutes, FeedRoutes, TranslateRoutes, WalletRoutes, CryptoRoutes)

    /** A seed data file beside this one. */
    internal fun seed(name: String): JsonObject = LocalBackend::class.java.getResourceAsStream("/backend/$name")!!
        .reader().use { gson.fromJson(it, JsonObject::class.java) }

    /** What one device (one app install) has written. */
    internal class Device {
        /** Remarks by "<unit id><unit type>". */
        val remarks = LinkedHashMap<String, RemarkInfo>()
        /** Banned units by ban type. */
        val banned = LinkedHashMap<Int, MutableList<BannedUnitInfo>>()
        /** Each part's own state, by the part's name. */
        val parts = HashMap<String, Any>()

        @Suppress("UNCHECKED_CAST")
        fun <T : Any> part(name: String, create: () -> T): T = parts.getOrPut(name, create) as T
    }

    /** An answer sent as a server-sent event stream: each (event name, data) in turn. */
    internal class EventStream(val events: List<Pair<String, String>>)

    /** Rejects a request with the backend's error body. */
    internal class Rejected(val toast: String, val data: Any? = null) : Exception(toast)

    /** Starts the server once per process; returns its "host:port". */
    @Synchronized
    fun start(): String {
        address?.let { return it }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        return "127.0.0.1:${server.address.port}".also { address = it }
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.reader().readText()
        val device = synchronized(devices) {
            devices.getOrPut(exchange.requestHeaders.getFirst("G-Did") ?: "") { Device() }
        }
        var code = 200
        val answer: Any? = try {
            synchronized(device) { answer(exchange.requestURI.path, body, device) }
        } catch (e: Rejected) {
            code = 201
            mapOf("toast" to e.toast, "err_code" to 400005, "err_msg" to e.toast, "data" to e.data)
        }
        if (answer is EventStream) {
            exchange.responseHeaders.add("Content-Type", "text/event-stream")
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { out ->
                answer.events.forEach { (event, data) -> out.write("event: $event\ndata: $data\n\n".toByteArray()); out.flush() }
            }
            return
        }
        val bytes = (if (answer == null) "" else gson.toJson(answer)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        if (answer == null) code = 404
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    internal fun <T> read(body: String, cls: Class<T>): T =
        GsonUtils.parseObject(body, cls) ?: throw Rejected("Invalid request")

    /** The answer to one request, or null for a path the backend doesn't have. */
    private fun answer(path: String, body: String, device: Device): Any? = when (path) {
        "/common/startup_conf" -> seed.getAsJsonObject("startupConf")
        "/user/profile" -> profile(device)
        "/user/set_unit_remark" -> {
            val remark = read(body, SetUnitInfoRequest::class.java).remarkInfo
            val id = remark?.id ?: throw Rejected("No chat to remark")
            if (remark.remarkName.isNullOrEmpty()) {
                device.remarks.remove("$id${remark.unitType}")
            } else {
                device.remarks["$id${remark.unitType}"] = remark
            }
            SuccessResponse(true)
        }
        "/common/unit_info" -> {
            val request = read(body, GetUnitInfoRequest::class.java)
            GetUnitInfoResponse(device.remarks["${request.unitId}${request.unitType}"])
        }
        "/user/set_ban_unit" -> {
            val request = read(body, SetBanRequest::class.java)
            val id = request.bannedUnitInfo?.id ?: throw Rejected("No user to ban")
            val list = device.banned.getOrPut(request.banType) { ArrayList() }
            list.removeAll { it.id == id }
            list.add(request.bannedUnitInfo)
            BannedListResponse(bannedList(device))
        }
        "/user/unset_ban_unit" -> {
            val request = read(body, UnsetBanRequest::class.java)
            device.banned[request.banType]?.removeAll { it.id == request.unitId }
            BannedListResponse(bannedList(device))
        }
        else -> parts.firstNotNullOfOrNull { it.answer(path, body, device) }
    }

    private fun bannedList(device: Device): List<BannedInfo> =
        device.banned.map { (type, units) -> BannedInfo(type, ArrayList(units)) }

    /** The seed profile with this device's remarks and bans. */
    private fun profile(device: Device): Holder = Holder().apply {
        translateSt = TranslateRoutes.quota(device)
        bannedInfo = BannedInfoSt().also { it.bannedList = bannedList(device) }
        remarkInfo = RemarkSt().also { it.remarkInfoList = ArrayList(device.remarks.values) }
    }
}
