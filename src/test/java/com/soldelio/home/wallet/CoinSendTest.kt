/*
 * Sends ETH from the signed-in wallet to a second wallet made on the local backend. It first
 * checks that the backend refuses bad transfers with a ToastException message, then goes through
 * the send form, the confirmation screen and the password sheet. otherDevice and otherDeviceStatus
 * call the backend over plain OkHttp with a G-Did header, so they read state as another device or
 * as this one, bypassing the app. The final balances tie both sides together: 0.5 ETH less 0.2
 * leaves 0.3 for the sender, and the receiver's 0.5 plus 0.2 makes 0.7.
 */
package com.soldelio.home.wallet

import android.view.View
import app.network.interceptor.ResponseErrorInterceptor
import app.util.AddressCallback
import backend.LocalBackend
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.telegram.messenger.R
import passworddialog.PasswordDialog
import testing.createWallet
import testing.editFields
import testing.present
import testing.signInToWallet
import testing.topFragment
import testing.waitAnimated
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class CoinSendTest {
    /** A call to the backend as another device (another user's wallet). */
    private fun otherDevice(path: String, json: String): JsonObject {
        // The "receiver" device id keeps these calls apart from the app's own wallet on the same
        // backend.
        val request = Request.Builder().url("http://${LocalBackend.start()}$path").header("G-Did", "receiver")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        // use closes the response once the body is parsed; the !! fails the test if there is no
        // body.
        return OkHttpClient().newCall(request).execute().use { LocalBackend.gson.fromJson(it.body!!.string(), JsonObject::class.java) }
    }

    /**
     * Takes the first wallet in the reply and returns its ETH row's heldCount as a string.
     */
    private fun ethHeld(wallets: JsonObject) = wallets.getAsJsonArray("wallets")[0].asJsonObject.getAsJsonArray("walletTokens")
        .map { it.asJsonObject }.first { it.get("ticker").asString == "ETH" }.get("heldCount").asString

    /**
     * Records an AddressCallback's outcome so the test can wait on done and then look at error.
     */
    private class Answer : AddressCallback<Any?> {
        var error: Throwable? = null
        var done = false
        override fun onResult(result: Any?, error: Throwable?) { this.error = error; done = true }
    }

    @Test
    fun aCoinIsSentToTheAddressEnteredAndItsStatusReadBack() {
        val wallet = signInToWallet()
        createWallet(wallet, "Good1Pass!")
        // The receiver gets its own password, and its chain 1 address is picked from the reply's
        // wallets.
        val receiver = otherDevice("/wallet/create", """{"chainId":1,"data":"Other1Pass!"}""")
            .getAsJsonArray("wallets").map { it.asJsonObject }.first { it.get("chainId").asLong == 1L }.get("address").asString

        // The backend refuses a bad address, an unknown token and an amount over the balance.
        for ((send, toast) in listOf(
            { a: Answer -> wallet.transfer("0x1234", 11, null, "0.1", a) } to "Invalid address",
            { a: Answer -> wallet.transfer(receiver, 12, "0xunknown", "1", a) } to "Unknown token",
            { a: Answer -> wallet.transfer(receiver, 11, null, "5", a) } to "Insufficient balance")) {
            // A fresh Answer for each case, so done left over from the previous case cannot end
            // the wait early.
            val answer = Answer()
            send(answer)
            waitUntil { answer.done }
            // The message must match exactly; a null error or an error of another type fails the
            // cast.
            assertEquals(toast, (answer.error as ResponseErrorInterceptor.ToastException).message)
        }

        present(CoinSendFragment())
        val form = topFragment().fragmentView
        // The first field is skipped; the second takes the address and the third the amount.
        val (_, address, amount) = editFields(form)
        address.setText(receiver)
        amount.setText("0.2")
        form.findViewById<View>(R.id.sure).performClick()
        waitUntil { topFragment() is CoinSendSureFragment }
        val sure = topFragment()
        // The confirmation screen receives the entered address under the key "AA".
        assertEquals(receiver, sure.arguments.getString("AA"))
        // The address panel is only as high as its rows: Decline, the last button, ends on the screen.
        val decline = sure.fragmentView.findViewById<View>(R.id.cancel)
        waitAnimated { decline.height > 0 }
        // The bottom of Decline, in window coordinates, must not pass the root view's height.
        assertTrue(IntArray(2).also { decline.getLocationInWindow(it) }[1] + decline.height <= decline.rootView.height)
        sure.fragmentView.findViewById<View>(R.id.send).performClick()
        // Send opens the password sheet, which is the latest dialog shown.
        val sheet = ShadowDialog.getLatestDialog() as PasswordDialog
        sheet.inputField.setText("Good1Pass!")
        sheet.binding.sure.performClick()
        // Sent: the confirmation and the send form close once the status reads done.
        waitUntil { topFragment() !is CoinSendSureFragment && topFragment() !is CoinSendFragment }
        // Once the screens have closed, no transaction is left pending.
        assertFalse(wallet.hasPendingTx())
        // The query id comes from the confirmation's arguments under "QI".
        val status = otherDeviceStatus(sure.arguments.getString("QI")!!)
        assertEquals(4L, status.get("status").asLong)
        assertEquals(2L, status.getAsJsonObject("txDetail").get("orderStatus").asLong)
        // The sender's ETH drops from 0.5 to 0.3 after sending 0.2.
        waitUntil { wallet.tokenItems.value.first { it.ticker == "ETH" }.heldCount == "0.3" }
        // The receiver's wallet, read as the "receiver" device, now holds 0.7.
        assertEquals("0.7", ethHeld(otherDevice("/wallet/user_wallet", """{"chainId":1}""")))
    }

    /** The status as the sender's device reads it back. */
    private fun otherDeviceStatus(queryId: String): JsonObject {
        // Uses this app's own device id, so the backend answers as it would for the sender.
        val request = Request.Builder().url("http://${LocalBackend.start()}/wallet/tx_status")
            .header("G-Did", app.hash.DeviceIdUtil.getDeviceId(org.robolectric.RuntimeEnvironment.getApplication()))
            .post("""{"queryIds":["$queryId"]}""".toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use {
            // Only the first result is read, since a single query id was sent.
            LocalBackend.gson.fromJson(it.body!!.string(), JsonObject::class.java).getAsJsonArray("results")[0].asJsonObject
        }
    }
}
