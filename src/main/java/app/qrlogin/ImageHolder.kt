/*
 * Listeners added to QrLoginManager get each step of a login here: token requests, timeouts, the
 * password prompt, errors and success.
 */
package app.qrlogin

import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.tl.TL_account

/** Told how a QR login goes (QrLoginManager.addListener); all on the main thread. */
interface ImageHolder {
    /** The account has a two-step password: its details, to ask for it. */
    fun onPasswordResult(password: TL_account.Password)

    /**
     * A server error raised during the login.
     */
    fun onError(error: TLRPC.TL_error)

    /** A token was asked for; its 30 s timeout runs. */
    fun onTimeoutStarted(keepCurrent: Boolean)

    /** No sign-in came within 30 s of the last token. */
    fun onTimeout()

    /** Another device accepted the token: this one is signed in. */
    fun onLoginSuccess(authorization: TLRPC.TL_auth_authorization)
}
