/*
 * Called with a token link to draw as a QR code.
 */
package app.qrlogin

/** Shows the link of the current login token as a QR code (the QR login dialog). */
interface QrCodeCallback {
    fun setQrCodeUrl(qrcodeUrl: String)
}
