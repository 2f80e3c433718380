/*
 * Runs the QR login exchange with the server and fans its outcomes out to the UI. One
 * QrCodeCallback receives new login URLs, and a queue of ImageHolder listeners receives timeout,
 * password, error and success events. exportLoginToken posts a 30 s timeout to the UI thread and
 * sends the export request. Its reply either yields a new token, which becomes a URL for the
 * callback, or reports success to the listeners. A third kind of reply moves the manager to
 * another data center and imports the token there. A password-required error on either path
 * cancels the timeout and fetches password details instead.
 */
package app.qrlogin

import android.util.Base64
import android.widget.Toast
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.FileLog
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.tl.TL_account

/**
 * QR code Login Manager for handling Telegram's native QR login flow.
 */
object QrLoginManager {

    /**
     * Replaced by a fresh guid before each export or import, and the new request id is bound to
     * it.
     */
    private var classGuid: Int? = null
    /**
     * Holds only one callback at a time; setCallback replaces any earlier one.
     */
    private var qrCodeCallback: QrCodeCallback? = null
    /**
     * Non-null while a timeout is pending or was cancelled; only notifyTimeout sets it back to
     * null.
     */
    private var timeoutRunnable: Runnable? = null
    /**
     * A concurrent queue lets the loops here iterate while other threads add or remove listeners.
     * Adding the same listener twice delivers each event to it twice, and remove drops only one of
     * those entries.
     */
    private val listeners = ConcurrentLinkedQueue<ImageHolder?>()

    /**
     * Adds a listener for QR code login events.
     */
    fun addListener(listener: ImageHolder) {
        listeners.add(listener)
    }

    /**
     * Removes a listener for QR code login events.
     */
    fun removeListener(listener: ImageHolder) {
        listeners.remove(listener)
    }

    fun clear() {

    }

    /**
     * Sets the callback for QR code display.
     */
    fun setCallback(callback: QrCodeCallback?) {
        qrCodeCallback = callback
    }

    /**
     * Clears the callback.
     */
    fun clearCallback() {
        qrCodeCallback = null
    }

    /**
     * Exports a login token for QR code generation.
     */
    fun exportLoginToken(connectsManager: ConnectionsManager, keepCurrent: Boolean = false) {
        // Posted rather than called directly, so the timeout may start after the request below is
        // already sent.
        AndroidUtilities.runOnUIThread {
            startTimeout(keepCurrent)
        }

        if (!keepCurrent) {
            // Skipped when keepCurrent is true, so the current connection is kept as it is.
            connectsManager.cleanup(false)
        }

        val exceptIds = ArrayList<Long>()
        // Checks account slots 0 to 9; if, say, slots 0 and 2 are activated, except_ids carries
        // those two user ids.
        for (i in 0 until 10) {
            val userConfig = UserConfig.getInstance(i)
            if (userConfig.isClientActivated) {
                exceptIds.add(userConfig.getClientUserId())
            }
        }

        classGuid = ConnectionsManager.generateClassGuid()
        val req = TLRPC.TL_auth_exportLoginToken().apply {
            api_hash = connectsManager.appIdHelp.getAppHash()
            api_id = connectsManager.appIdHelp.getAppId()
            except_ids = exceptIds
        }

        // The reply is handled by onQrLoginTokenResult on whatever thread the manager calls back
        // on.
        val requestId = connectsManager.sendRequest(req, { response, error ->
            onQrLoginTokenResult(connectsManager, response, error)
        }, 10)

        classGuid?.let { connectsManager.bindRequestToGuid(requestId, it) }
    }

    private fun requestPassword(connectsManager: ConnectionsManager) {
        val req = TL_account.getPassword()
        connectsManager.sendRequest(req, { response, error ->
            AndroidUtilities.runOnUIThread {
                // A success response is cast to TL_account.Password and sent to every listener; an
                // error goes to their onError.
                if (error == null) {
                    for (listener in listeners) {
                        listener?.onPasswordResult(response as TL_account.Password)
                    }
                } else {
                    for (listener in listeners) {
                        listener?.onError(error)
                    }
                }
            }
        }, 10)
    }

    /**
     * Handles the result of exportLoginToken request.
     */
    private fun onQrLoginTokenResult(
        connectsManager: ConnectionsManager,
        response: TLObject?,
        error: TLRPC.TL_error?,
    ) {
        if (error != null) {
            // This is a substring match, so any error text containing the marker takes the
            // password path, and listeners get no onError for it.
            if (error.text.contains("SESSION_PASSWORD_NEEDED")) {
                cancelTimeout()
                AndroidUtilities.runOnUIThread { requestPassword(connectsManager) }
            } else {
                for (listener in listeners) {
                    listener?.onError(error)
                }
            }
            FileLog.e("getQrCodeLoginToken error:" + error.text)
        }
        // This check is separate from the error check, so both the error and the response are
        // examined on every reply.
        if (response is TLRPC.TL_auth_loginToken) {
            // The token bytes are made URL-safe, and the link is posted to the UI thread for the
            // dialog's callback.
            val qrCodeString = "tg://login?token=" + bytesToUrlSafeBase64(response.token)
            AndroidUtilities.runOnUIThread {
                postQrCodeUrl(qrCodeString)
            }
            FileLog.d("getQrCodeLoginToken TL_auth_loginToken res.token:" + response.token)
        } else if (response is TLRPC.TL_auth_loginTokenSuccess) {
            FileLog.d("getQrCodeLoginToken TL_auth_loginTokenSuccess")
            // The timeout is cancelled before the success is posted, so it cannot fire after a
            // login.
            cancelTimeout()
            AndroidUtilities.runOnUIThread {
                notifyLoginSuccess(response)
            }
        } else if (response is TLRPC.TL_auth_loginTokenMigrateTo) {
            FileLog.d("getQrCodeLoginToken TL_auth_loginTokenMigrateTo res.token:" + response.token)
            // The import is called directly on the reply's thread, not posted to the UI thread.
            importLoginToken(connectsManager, response.token, response.dc_id)
        }
    }

    /**
     * Imports the login token and gets the result.
     */
    private fun importLoginToken(manager: ConnectionsManager, token: ByteArray, dcId: Int) {
        FileLog.d("move_to_datacenter:$dcId")
        // The manager switches to dcId before the import request is sent, so the request goes to
        // that data center.
        manager.moveToDataCenter(dcId)
        classGuid = ConnectionsManager.generateClassGuid()
        val req = TLRPC.TL_auth_importLoginToken().apply {
            this.token = token
        }
        val ruid = manager.sendRequest(req, { response, error ->
            if (error != null && error.text.contains("SESSION_PASSWORD_NEEDED")) {
                cancelTimeout()
                AndroidUtilities.runOnUIThread { requestPassword(manager) }
                FileLog.e("importLoginToken error:" + error.text)
            } else {
                onImportLoginTokenResult(response, error)
            }
        }, 27)

        classGuid?.let { manager.bindRequestToGuid(ruid, it) }
    }

    /**
     * Handles the result of importLoginToken request.
     */
    private fun onImportLoginTokenResult(response: TLObject?, error: TLRPC.TL_error?) {
        if (error != null) {
            // The toast is posted to the UI thread because a toast needs a thread with a looper.
            AndroidUtilities.runOnUIThread { showErrorToast(error) }
            FileLog.e("importLoginToken error:" + error.text)
        }
        // Unlike the export path, a new token from an import also cancels the timeout before the
        // URL is shown.
        if (response is TLRPC.TL_auth_loginToken) {
            val qrCodeString = "tg://login?token=" + bytesToUrlSafeBase64(response.token)
            cancelTimeout()
            AndroidUtilities.runOnUIThread {
                notifyQrCodeUrl(qrCodeString)
            }
            FileLog.d("importLoginToken TL_auth_loginToken")
        } else if (response is TLRPC.TL_auth_loginTokenSuccess) {
            cancelTimeout()
            FileLog.d("importLoginToken TL_auth_loginTokenSuccess")
            AndroidUtilities.runOnUIThread {
                dispatchLoginSuccess(response)
            }
        }
    }

    /**
     * Starts the timeout timer.
     */
    private fun startTimeout(keepCurrent: Boolean) {
        // The runnable is kept in this field so cancelTimeout can remove it. It fires after 30000
        // ms; each call first cancels the one before, so only the latest token's timeout runs.
        cancelTimeout()
        timeoutRunnable = Runnable { notifyTimeout() }
        AndroidUtilities.runOnUIThread(timeoutRunnable, 30000)
        // Listeners are told after the new runnable is scheduled, and they receive keepCurrent.
        for (listener in listeners) {
            listener?.onTimeoutStarted(keepCurrent)
        }
    }

    /**
     * Cancels the timeout timer.
     */
    private fun cancelTimeout() {
        // Removes only the pending post; the field keeps pointing at the cancelled runnable.
        timeoutRunnable?.let { AndroidUtilities.cancelRunOnUIThread(it) }
    }

    /**
     * Notifies listeners of timeout.
     */
    private fun notifyTimeout() {
        for (listener in listeners) {
            listener?.onTimeout()
        }
        // The field is cleared after listeners run, so a later cancelTimeout has nothing to
        // remove.
        timeoutRunnable = null
    }

    /**
     * Converts bytes to URL-safe Base64.
     */
    private fun bytesToUrlSafeBase64(bytes: ByteArray): String {
        // The characters +, / and = become -, _ and nothing. For example, +/8= becomes -_8. No
        // line breaks, which would end up in the link.
        var base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        base64 = Regex("\\+").replace(base64, "-")
        base64 = Regex("/").replace(base64, "_")
        base64 = Regex("=").replace(base64, "")
        return base64
    }

    private fun showErrorToast(error: TLRPC.TL_error) {
        // The application context is used, so the toast does not depend on any dialog still being
        // shown.
        Toast.makeText(ApplicationLoader.applicationContext, error.text, Toast.LENGTH_SHORT).show()
    }

    private fun dispatchLoginSuccess(response: TLObject?) {
        // Both callers pass only a TL_auth_loginTokenSuccess here. The authorization inside it is
        // treated as TL_auth_authorization for every listener.
        val resp = response as TLRPC.TL_auth_loginTokenSuccess
        for (listener in listeners) {
            listener?.onLoginSuccess(resp.authorization as TLRPC.TL_auth_authorization)
        }
    }

    private fun notifyLoginSuccess(response: TLObject?) {
        dispatchLoginSuccess(response)
    }

    private fun postQrCodeUrl(qrCodeString: String) {
        // With no callback registered, for example after a dialog detached, the URL is dropped.
        qrCodeCallback?.setQrCodeUrl(qrCodeString)
    }

    private fun notifyQrCodeUrl(qrCodeString: String) {
        postQrCodeUrl(qrCodeString)
    }
}
