/*
 * Drives the QR login flow end to end under Robolectric. The first test opens the login dialog
 * from the launch screen and installs Events to capture the token link the manager reports. It
 * then has account slot 5 accept the decoded token and asks for a token again, so this device
 * signs in as that user and the dialog closes. The second test checks that each token export
 * restarts the timeout, so only the timer from the last export fires. Events is attached as the
 * single callback in the first test and as an added listener in the second.
 */
package app.qrlogin

import android.os.Looper
import android.util.Base64
import android.view.View
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.tl.TL_account
import org.telegram.ui.LaunchActivity
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class QrLoginTest {
    /**
     * Collects every reported URL in order and counts onTimeout calls; the password, error,
     * timeout-start and success callbacks are accepted and ignored.
     */
    private open class Events : ImageHolder, QrCodeCallback {
        val urls = ArrayList<String>()
        var timeouts = 0
        override fun setQrCodeUrl(qrcodeUrl: String) { urls.add(qrcodeUrl) }
        override fun onPasswordResult(password: TL_account.Password) {}
        override fun onError(error: TLRPC.TL_error) {}
        override fun onTimeoutStarted(keepCurrent: Boolean) {}
        override fun onTimeout() { timeouts++ }
        override fun onLoginSuccess(authorization: TLRPC.TL_auth_authorization) {}
    }

    @Test
    fun anotherDeviceAcceptsTheTokenAndThisOneSignsInAsItsUser() {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Runs the launch screen's posted work so that start_message exists and reacts before it
        // is clicked; the same idle after the click lets the next screen build before login_qr is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.start_message).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.login_qr).performClick()
        val dialog = ShadowDialog.getLatestDialog() as QrLoginDialog
        // A drawable on qrcode means the dialog has already rendered its first token, so the
        // exports below come after the dialog's own setup.
        waitUntil { dialog.findViewById<android.widget.ImageView>(R.id.qrcode).drawable != null }

        // The test reads the links the dialog shows.
        val events = Events()
        QrLoginManager.setCallback(events)
        val connection = ConnectionsManager.getInstance(UserConfig.selectedAccount)
        QrLoginManager.exportLoginToken(connection, true)
        waitUntil { events.urls.isNotEmpty() }
        val url = events.urls[0]
        // The token part must consist only of URL-safe base64 characters with no padding, which is
        // why it is decoded with Base64.URL_SAFE below.
        assertTrue(url, Regex("tg://login\\?token=[A-Za-z0-9_-]+").matches(url))

        // A device signed in as another user accepts the scanned token.
        val other = TLRPC.TL_user().apply { id = 777; first_name = "Scanner" }
        // Slot 5 acts as the scanning device; its user id 777 is the identity this device is
        // expected to take on.
        UserConfig.getInstance(5).setCurrentUser(other)
        val accept = TLRPC.TL_auth_acceptLoginToken().apply { token = Base64.decode(url.substringAfter("token="), Base64.URL_SAFE) }
        var accepted: Any? = null
        ConnectionsManager.getInstance(5).sendRequest(accept, { response, _ -> accepted = response }, 0)
        // The accepting side is done once its response is a TL_authorization; any other response
        // type keeps the wait going.
        waitUntil { accepted is TLRPC.TL_authorization }

        // The next token request answers the sign-in.
        QrLoginManager.exportLoginToken(connection, true)
        // The sign-in counts as complete only when the selected account's current user becomes
        // 777, and a closed dialog is then required.
        waitUntil { UserConfig.getInstance(UserConfig.selectedAccount).getCurrentUser()?.id == 777L }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun noSignInTimesOutThirtySecondsAfterTheLastToken() {
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val events = Events()
        QrLoginManager.addListener(events)
        val connection = ConnectionsManager.getInstance(0)
        val looper = shadowOf(Looper.getMainLooper())
        // Timeline: export at 0 s, refresh at 28 s, check at 57 s, which is 29 s after the
        // refresh. At that point no timeout may have fired, so the first timer, which would have
        // fired at 30 s, must be cancelled. Two more seconds reach 31 s after the refresh, which
        // gives exactly one timeout.
        QrLoginManager.exportLoginToken(connection)
        looper.idleFor(Duration.ofSeconds(28))
        // A refresh: the first token's timeout no longer runs.
        QrLoginManager.exportLoginToken(connection)
        looper.idleFor(Duration.ofSeconds(29))
        assertEquals(0, events.timeouts)
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(1, events.timeouts)
    }
}
