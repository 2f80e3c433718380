/*
 * Tests how responses that pass through the app's HTTP client become exceptions or reach the
 * caller. The cases are a rejected API call, a 201 reply carrying a wrong-count payload, and a 201
 * reply with a toast.
 */
package app.network.interceptor

import api.service.BanUnitApi
import app.wallet.cache.ChatSyncHandler.WrongCountException
import com.soldelio.api.server.SetBanRequest
import com.soldelio.config.bean.BannedUnitInfo
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import network.engine.NexusHttpEngine
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseErrorInterceptorTest {

    /** Calls a one-off server answering 201 with this body, through the app's client. */
    private fun call201(body: String): String {
        // Port 0 lets the system pick a free loopback port, which is read back from
        // server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(201, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            val request = Request.Builder().url("http://127.0.0.1:${server.address.port}/user/check").build()
            return NexusHttpEngine.getClient().newCall(request).execute().use { it.body!!.string() }
        } finally {
            // Stopping in finally frees the port even when the call throws.
            server.stop(0)
        }
    }

    @Test
    fun aRejectedRequestReachesTheCallerAsItsError() {
        val api = NexusHttpEngine.createService(BanUnitApi::class.java) as BanUnitApi
        val error = assertThrows(ResponseErrorInterceptor.ToastException::class.java) {
            // The test expects the rejection to surface as a ToastException carrying the server's
            // message.
            runBlocking { api.setBanUnit(SetBanRequest(1, BannedUnitInfo())) }
        }
        assertEquals("No user to ban", error.message)
    }

    @Test
    fun aLockOutReachesTheCallerWithItsWait() {
        val locked = assertThrows(WrongCountException::class.java) {
            call201("""{"data":{"wrongLimit":5,"wrongCount":5,"wrongRemainMs":0}}""")
        }
        assertEquals(5, locked.count)
        // With wrongCount 5 at the limit of 5, a remaining time of 0 becomes a full day,
        // 86,400,000 ms.
        assertEquals(24L * 60 * 60 * 1000, locked.remainMs)
        val warned = assertThrows(WrongCountException::class.java) {
            call201("""{"data":{"wrongLimit":5,"wrongCount":3,"wrongRemainMs":9000}}""")
        }
        // Below the limit the remaining time is 0, even though the body sent 9000.
        assertEquals(0L, warned.remainMs)
    }

    @Test
    fun a201WithAToastStillHandsItsBodyOn() {
        val body = """{"toast":"Saved","success":true}"""
        // The body comes back unchanged rather than as an error.
        assertEquals(body, call201(body))
    }
}
