/*
 * Shows a bottom sheet with a login QR code and keeps it fresh until the sheet leaves the window.
 * Building the view registers the dialog as QrLoginManager's callback and starts a single-thread
 * scheduler. The scheduler asks the manager for a new token at once and then every 28 seconds. The
 * manager hands the resulting URL back through setQrCodeUrl, which renders it with ZXing.
 * Detaching sets the detached flag, stops the scheduler and clears the manager's callback, so no
 * later tick sends a request from this dialog.
 */
package app.qrlogin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.QrCodeLoginSheetBinding
import app.util.NumberFormatUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.tgnet.ConnectionsManager
import org.telegram.ui.ActionBar.BottomSheet
import org.telegram.ui.ActionBar.Theme

/**
 * QR code login dialog.
 * Displays a dialog with a QR code for login.
 */
abstract class QrLoginDialog(
    private val connectionsManager: ConnectionsManager,
    context: Context,
) : BottomSheet(context, true), QrCodeCallback {

    /**
     * Assigned in createView, which runs from init, so showQrCode can rely on it.
     */
    private lateinit var binding: QrCodeLoginSheetBinding
    /**
     * Null until startRefresh runs; it is shut down in onDetachedFromWindow.
     */
    private var refreshExecutor: ScheduledExecutorService? = null
    /**
     * Set on detach and checked by requestQrLoginToken, so a tick that was already running when
     * the scheduler stopped sends no request.
     */
    private var detached = false

    init {
        // createView must run here, in construction, because it also registers the callback and
        // starts the refresh.
        setCustomView(createView(getContext()))
    }

    private fun createView(context: Context): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = QrCodeLoginSheetBinding.inflate(inflater, null, false)
        // This key colors both the close button text and the logo tint, and the next key fills
        // both rounded backgrounds.
        val textColorKey = Theme.ii1ii1ll
        binding.close.setTextColor(Theme.getColor(textColorKey))
        val closeBackground = GradientDrawable()
        val backgroundColorKey = Theme.ii1ll11i
        closeBackground.setColor(Theme.getColor(backgroundColorKey))
        closeBackground.setCornerRadius(NumberFormatUtils.intDpToPxFloat(8))
        binding.close.background = closeBackground
        binding.close.text = LocaleController.getString(R.string.Close)
        val logoBackground = GradientDrawable()
        logoBackground.setColor(Theme.getColor(backgroundColorKey))
        logoBackground.setCornerRadius(NumberFormatUtils.intDpToPxFloat(8))
        binding.qrcodeLogo.background = logoBackground
        binding.qrcodeLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_logo))
        // SRC_IN keeps the logo's shape (its alpha) and paints it entirely in the text color.
        binding.qrcodeLogo.setColorFilter(PorterDuffColorFilter(Theme.getColor(textColorKey), PorterDuff.Mode.SRC_IN))
        binding.title.setTextColor(Theme.getColor(Theme.l11l11i))
        binding.title.text = LocaleController.getString(R.string.login_scan_qr_tips)
        binding.howToScan.setTextColor(Theme.getColor(Theme.llll1l1))
        binding.howToScan.text = LocaleController.getString(R.string.login_how_to_scan)
        binding.close.setOnClickListener { v -> onCloseClicked(this, v) }
        // The callback is registered before startRefresh because the first tick has zero delay,
        // and its URL must find this dialog.
        QrLoginManager.setCallback(this)
        startRefresh()
        return binding.root
    }

    private fun requestQrLoginToken() {
        if (detached) {
            return
        }
        // keepCurrent is left at its default of false, so every tick also makes the manager clean
        // up the connection first.
        QrLoginManager.exportLoginToken(connectionsManager)
    }

    /**
     * Requests a fresh login token every 28 seconds.
     */
    private fun startRefresh() {
        refreshExecutor = Executors.newSingleThreadScheduledExecutor()
        val runnable = Runnable { onRefreshTick(this) }
        // With fixed-rate scheduling, runs start at 0, 28, 56 s and so on, and one run never
        // overlaps another on this single thread.
        refreshExecutor?.scheduleAtFixedRate(runnable, 0L, 28L, TimeUnit.SECONDS)
    }

    private fun showQrCode(url: String) {
        val writer = QRCodeWriter()
        val hints = HashMap<EncodeHintType, Any>()
        // Level M with no margin; the 152 by 152 request is scaled up by a whole multiple and
        // centred. For example, version 5 has 37 modules, 152/37 gives a factor of 4, so 148
        // pixels with 2 pixels of padding on each side.
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.M
        hints[EncodeHintType.MARGIN] = 0
        var bitmap: Bitmap? = null
        // Versions 5, 6 and 7 are tried in turn; encode throws when the URL does not fit a
        // version, and the first version that fits wins.
        for (version in 5 until 8) {
            try {
                hints[EncodeHintType.QR_VERSION] = version
                val matrix = writer.encode(url, BarcodeFormat.QR_CODE, 152, 152, hints)
                // Black modules on white.
                bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888).apply {
                    for (y in 0 until matrix.height) for (x in 0 until matrix.width) setPixel(x, y, if (matrix[x, y]) -16777216 else -1)
                }
            } catch (e: Exception) {
                // the content does not fit this version, try the next one
            }
            if (bitmap != null) {
                break
            }
        }
        // If no version fits, bitmap stays null and the image view is given null.
        binding.qrcode.setImageBitmap(bitmap)
        binding.qrcodeLogo.visibility = View.VISIBLE
    }

    override fun setQrCodeUrl(qrcodeUrl: String) {
        showQrCode(qrcodeUrl)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Shutting down the scheduler cancels future periodic runs but lets a running one finish,
        // which the detached flag covers.
        detached = true
        refreshExecutor?.shutdown()
        QrLoginManager.clearCallback()
    }

    companion object {
        /**
         * The helpers take the dialog explicitly because the companion has no instance of its own.
         */
        private fun onCloseClicked(dialog: QrLoginDialog, v: View) {
            dialog.dismiss()
        }

        /**
         * Runs on the scheduler thread, not the UI thread.
         */
        private fun onRefreshTick(dialog: QrLoginDialog) {
            dialog.requestQrLoginToken()
        }
    }
}
