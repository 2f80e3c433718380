/*
 * Shows a confirmation screen for an outgoing coin transfer whose details arrive in the fragment
 * arguments, then takes a password in a bottom sheet and submits the transfer through
 * WalletCache.confirmTransfer. onFragmentCreate reads and checks the arguments, refusing creation
 * when required ones are missing, and subscribes to the wallet's token list so that updateAmounts
 * can price the amount. createView builds the layout and wires the copy, decline and send buttons.
 * showConfirmSheet opens at most one PasswordDialog, and its confirm button keeps at most one
 * request running, tracked in pendingRequest. The result callback either shows error UI or, on
 * success, closes the earlier send screen found through ServerBus and finishes this one, while
 * removeSelf dismisses the sheet and cancels any running request.
 */
package com.soldelio.home.wallet

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import cache.WalletCache
import presenter.CancelledException as AuthCancelReason
import kotlinx.coroutines.Job
import app.binding.CoinSendSureBinding
import app.network.interceptor.ResponseErrorInterceptor
import adapter.ObservableListAdapter as WalletTokenList
import app.wallet.cache.CachedWalletService
import app.wallet.cache.ChatSyncHandler.WrongCountException
import com.soldelio.api.bean.WalletTokenInfo
import app.util.SimpleDelayedDialog
import app.util.NumberFormatUtils.dpToPx
import app.util.formatDollars
import app.util.formatSmall
import app.util.NumberFormatUtils.intDpToPxFloat
import app.wallet.watch.WalletWatcher

import com.soldelio.home.wallet.compat.WalletChangeListenerFragment
import com.soldelio.magic.ServerBus

import dialog.ConfirmDialog
import passworddialog.PasswordDialog

import java.io.IOException
import java.math.BigDecimal

import kotlin.math.max

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.BottomSheet
import org.telegram.ui.Components.BulletinFactory

class CoinSendSureFragment @JvmOverloads constructor(args: Bundle? = null) :
    WalletChangeListenerFragment(args) {
    /**
     * Filled from walletCache.tokenItems in onFragmentCreate and searched by tokenId for the price
     * used in updateAmounts and the ticker sent with the transfer; until the first emission
     * arrives, both lookups find nothing.
     */
    private val tokens: WalletTokenList<WalletTokenInfo> = WalletTokenList()
    private var binding: CoinSendSureBinding? = null
    private var sendAddress: String? = null
    private var arriveAddress: String? = null
    /**
     * Key looked up in ServerBus to reach the CoinSendFragment.CloseListener of the screen that
     * opened this one; when it is null, that screen is not closed on success or exit.
     */
    private var sessionKey: String? = null
    private var tokenId: String? = null
    private var tokenAddress: String? = null
    private var operationType: Int? = null
    private var amountText: String? = null
    private var amount: BigDecimal? = null
    private var quoteId: String? = null
    /**
     * Both byte arrays are required by onFragmentCreate and are passed unchanged to
     * confirmTransfer; the confirm tap does nothing while either is null.
     */
    private var certificate: ByteArray? = null
    private var signature: ByteArray? = null
    /**
     * Non-null only while a confirmTransfer job is in flight; it blocks repeat taps and is
     * cancelled in removeSelf.
     */
    private var pendingRequest: Job? = null
    /**
     * Created in onResume and dropped in onPause, so the fragment is registered with a watcher
     * only while it is resumed.
     */
    private var chainWatcher: WalletWatcher? = null
    /**
     * The currently open password sheet; while it is set, showConfirmSheet opens no second one and
     * markAndRemove ignores type 2.
     */
    private var sheet: BottomSheet? = null
    /**
     * Fills both amount labels, and it runs both from createView and on each token-list emission,
     * because either the view or the token may be ready first. If the binding, the token or the
     * amount is missing, nothing changes.
     */
    private fun updateAmounts() {
        val amount = this.amount
        val binding = this.binding
        if (binding != null) {
            val token = tokens.firstOrNull { it.id == tokenId }
            if (token != null && amount != null) {
                binding.sendValueCoin
                    .setText(runCatching {
                        // runCatching covers a price string that BigDecimal cannot parse; the
                        // label then gets null text instead of crashing. For example, amount 1.5
                        // with price "2.00" gives 3 passed to formatDollars.
                        val price = BigDecimal(token.price).stripTrailingZeros()
                        formatDollars(amount.multiply(price)).toString()
                    }.getOrNull())
                // The token amount is shown with a leading minus, e.g. amount 1.5 and ticker T
                // gives "-" + formatSmall(1.5) + " T".
                binding.sendValue
                    .setText(runCatching { "-" + formatSmall(amount) + " " + token.ticker }.getOrNull())
            }
        }
    }

    private fun copyToClipboard(text: String?) {
        // Null or empty text is skipped, and the bulletin appears only when the clipboard call
        // reports success.
        if (text != null && text.isNotEmpty() && AndroidUtilities.addToClipboard(text)) {
            BulletinFactory.of(this)
                .createSimpleBulletin(LocaleController.getString(R.string.de_copied))
                .show()
        }
    }

    override fun clearViews() {
        super.clearViews()
        // Dropping the binding makes later updateAmounts and applyTheme calls do nothing until
        // createView runs again.
        binding = null
        sheet = null
    }

    override fun createActionBar(context: Context): ActionBar {
        val actionBar = super.createActionBar(context)
        actionBar.setCastShadows(false)
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.actionBarMenuOnItemClick = object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Only item id -1 is handled; it closes the fragment.
                when (id) {
                    -1 -> {
                        finishFragment()
                    }
                }
            }
        }
        return actionBar
    }

    override fun createView(context: Context): View {
        val binding = CoinSendSureBinding.inflate(LayoutInflater.from(context))

        binding.sendTitle.text = LocaleController.getString(R.string.coin_send)
        binding.cancel.text = LocaleController.getString(R.string.Decline)
        binding.send.text = LocaleController.getString(R.string.Confirm)
        // fragmentView and the binding field are set before theming, because applyTheme reads
        // both.
        fragmentView = binding.root
        this.binding = binding
        binding.item2.setTitleAndValue(
            LocaleController.getString(R.string.send_address),
            sendAddress
        )
        binding.item2.setIconAction(R.drawable.ic_coin_copy) { onCopySendAddress() }
        binding.item3.setTitleAndValue(
            LocaleController.getString(R.string.arrive_address),
            arriveAddress
        )
        binding.item3.setIconAction(R.drawable.ic_coin_copy) { copyArriveAddress() }
        binding.cancel.setOnClickListener { onDeclineClick() }
        binding.send.setOnClickListener { onSendClick(context, it) }
        // Fills the amounts immediately in case the token list arrived before the view was
        // created.
        updateAmounts()
        applyTheme()
        return binding.root
    }

    private fun onCopySendAddress() {
        copyToClipboard(sendAddress)
    }

    private fun copyArriveAddress() {
        copyToClipboard(arriveAddress)
    }

    private fun onDeclineClick() {
        finishFragment()
    }

    private fun onSendClick(context: Context, view: View) {
        showConfirmSheet(context, view)
    }

    /**
     * Builds the password sheet and its confirm handler. The handler gathers the stored transfer
     * data and starts confirmTransfer, and the callback decides between retry, error dialogs and
     * finishing.
     */
    private fun showConfirmSheet(context: Context, view: View) {
        if (sheet != null) {
            return
        }
        val sheet = PasswordDialog(view.context).also { dialog ->
            dialog.setOnDismissListener {
                // The dismiss listener clears the field only if it still refers to this dialog, so
                // a late dismiss of an old sheet cannot clear a newer one.
                if (this.sheet == dialog) {
                    this.sheet = null
                }
            }
            dialog.setOnShowListener { _ ->
                dialog.inputField.requestFocus()
            }
        }
        this.sheet = sheet

        sheet.binding.sure.setOnClickListener {
            // Only one submission may be in flight. Taps are ignored while pendingRequest is set,
            // until the request ends.
            if (pendingRequest != null) {
                return@setOnClickListener
            }
            val password = sheet.inputField.text.toString()

            // These early returns silently ignore the tap when the transfer data is incomplete;
            // onFragmentCreate normally ensures it is present.
            val certificate = this.certificate ?: return@setOnClickListener
            val signature = this.signature ?: return@setOnClickListener
            val arriveAddress = this.arriveAddress ?: return@setOnClickListener

            // Sends the amount in plain notation without trailing zeros, e.g. 1.500 becomes "1.5";
            // it falls back to "*" when no amount was parsed, and the ticker falls back to an
            // empty string when the token is not in the list.
            val amount = amount?.stripTrailingZeros()?.toPlainString() ?: "*"
            val ticker = tokens.firstOrNull { it.id == tokenId }
                ?.ticker ?: ""

            // An empty password never reaches the server; the sheet shakes and stays open.
            if (password.isEmpty()) {
                sheet.shake()
                return@setOnClickListener
            }

            // The callback compares against requestRef, so a cancel of this request clears
            // pendingRequest without touching a newer one. It is assigned only after
            // confirmTransfer returns.
            var requestRef: Job? = null

            val walletCache = WalletCache.getInstance(currentAccount)
            val requestNew = walletCache.confirmTransfer(
                password,
                quoteId,
                certificate,
                signature,
                amount,
                ticker,
                arriveAddress,
                object : SimpleDelayedDialog<Any?>(it.context, false) {

                    // A non-null error is handled by one of three branches and then returns;
                    // otherwise the transfer succeeded and both screens are closed.
                    override fun onResult(data: Any?, error: Throwable?) {
                        if (error != null) {
                            when (error) {
                                is WrongCountException -> {
                                    // Timing fields come from the exception: count, total, and
                                    // remainMs, the lockout length. A positive remainMs means
                                    // input is locked; otherwise the user may retry.
                                    val show = error.count
                                    val remaining = error.total
                                    val lockoutMs = error.remainMs
                                    if (lockoutMs > 0L) {
                                        val errorDialog = ConfirmDialog(context)
                                        // Splits the lockout into hours, minutes and seconds, but
                                        // only the largest non-zero unit is shown. For example,
                                        // 5,430,000 ms gives h = 1 and m = 30, shown as hours
                                        // only, while 90,500 ms gives h = 0, m = 1 and s = 30,
                                        // shown as minutes.
                                        val h =
                                            max(
                                                0L,
                                                lockoutMs
                                            ) / 3600000L
                                        val m =
                                            max(
                                                0L,
                                                lockoutMs - 3600000L * h
                                            ) / 60000L
                                        val s =
                                            max(
                                                0L,
                                                lockoutMs - 3600000L * h - 60000L * m
                                            ) / 1000L
                                        // Milliseconds are shown only when the lockout is under
                                        // one second, since h, m and s are then all zero.
                                        val timeRemaining =
                                            if (h > 0L) {
                                                "" + h + LocaleController.formatString(R.string.de_time_hour, h)
                                            } else if (m > 0L) {
                                                "" + m + LocaleController.formatString(R.string.de_time_minute, m)
                                            } else if (s > 0L) {
                                                "" + s + LocaleController.formatString(R.string.de_time_second, s)
                                            } else {
                                                "" + lockoutMs + LocaleController.formatString(R.string.de_time_millisecond, lockoutMs)
                                            }

                                        errorDialog.setTitle(LocaleController.formatString(R.string.disable_remaining_input, show, timeRemaining))
                                        errorDialog.setMessage(null)
                                        errorDialog.setCancelButton(null, null)
                                        errorDialog.setConfirmButton(
                                            LocaleController.getString(R.string.de_know)
                                        ) {
                                            errorDialog.dismiss()
                                        }
                                        // Dismissing the lockout dialog closes the whole fragment,
                                        // so the user cannot retry from this screen.
                                        errorDialog.setOnDismissListener {
                                            finishFragment()
                                        }
                                        errorDialog.updateVisibility()
                                        sheet.dismiss()
                                    } else {
                                        // Without a lockout the sheet stays open and shows total
                                        // minus count, e.g. total 5 and count 2 shows 3, then
                                        // shakes for another try.
                                        sheet.binding.warn.text = LocaleController.formatString(R.string.remaining_input_count, remaining - show)
                                        sheet.shake()
                                    }
                                }

                                is ResponseErrorInterceptor.ToastException -> {
                                    val confirmDialog = ConfirmDialog(context)
                                    confirmDialog.setTitle(error.message)
                                    confirmDialog.setMessage(null)
                                    confirmDialog.setCancelButton(null, null)
                                    confirmDialog.setConfirmButton(LocaleController.getString(R.string.de_know)) {
                                        confirmDialog.dismiss()
                                    }
                                    confirmDialog.setOnDismissListener {
                                        finishFragment()
                                    }
                                    confirmDialog.updateVisibility()
                                    sheet.dismiss()
                                }

                                else -> {
                                    // Other failures keep the sheet open and show a bulletin
                                    // inside it. IOException gets a generic wait message, while
                                    // anything else includes its message.
                                    BulletinFactory.of(sheet.container, null)
                                        .createSimpleBulletin(R.raw.error, if (error is IOException) {
                                            LocaleController.getString(R.string.unknow_error_wait)
                                        } else {
                                            LocaleController.formatString(R.string.unknow_error_wait_width, error.message)
                                        }, LocaleController.getString(R.string.exit_directly)) {
                                            // The bulletin's exit action takes the same close path
                                            // as success: it closes the opening screen through
                                            // ServerBus, dismisses the sheet and finishes on the
                                            // UI thread.
                                            val key = sessionKey
                                            if (key != null) {
                                                // The server registered under sessionKey is cast to
                                                // CoinSendFragment.CloseListener; if none is
                                                // registered, the safe call skips the close.
                                                val closeListener = ServerBus.getOrCreate().getServer(key)?.get() as CoinSendFragment.CloseListener?
                                                closeListener?.close()
                                            }
                                            this@CoinSendSureFragment.sheet?.dismiss()

                                            AndroidUtilities.runOnUIThread {
                                                finishFragment()
                                            }
                                        }.show()
                                }
                            }

                            return
                        }


                        // On success the send screen that led here is closed first, then the
                        // sheet, and finishFragment is posted to the UI thread.
                        val key = this@CoinSendSureFragment.sessionKey
                        if (key != null) {
                            val closeListener = ServerBus.getOrCreate().getServer(key)?.get() as CoinSendFragment.CloseListener?
                            closeListener?.close()
                        }
                        this@CoinSendSureFragment.sheet?.dismiss()

                        AndroidUtilities.runOnUIThread {
                            finishFragment()
                        }
                    }

                    // onFinish runs after the result is handled and releases the single-flight
                    // lock so the user can submit again.
                    override fun onFinish() {
                        super.onFinish()

                        // 变成null
                        if (pendingRequest === requestRef) {
                            pendingRequest = null
                        }
                    }
                }
            )

            // Both fields are set after confirmTransfer returns the job; onFinish compares against
            // requestRef to tell this request apart from later ones.
            requestRef = requestNew
            pendingRequest = requestNew
        }
        sheet.show()
    }

    override fun removeSelf() {
        // The sheet is dismissed before the fragment is removed, and the request is cancelled
        // afterwards with AuthCancelReason, so that its onFinish can clear pendingRequest.
        val sheet = sheet
        sheet?.dismiss()
        super.removeSelf()

        val pendingRequest = pendingRequest
        pendingRequest?.cancel(AuthCancelReason())
    }

    override fun markAndRemove(type: Int) {
        // While the password sheet is open, removal of type 2 is ignored and the fragment stays;
        // other types go through.
        if (type == 2 && sheet != null) {
            return
        }
        super.markAndRemove(type)
    }

    /**
     * Recolors the fragment, the action bar and every bound view from Theme; with no binding only
     * the root and the action bar change.
     */
    override fun applyTheme() {
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))

        actionBar?.also { actionBar ->
            actionBar.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            actionBar.setItemsColor(Theme.getColor(Theme.l11l11i), false)
            actionBar.setItemsBackgroundColor(Theme.getColor(Theme.iilii1ii), false)
        }

        // The logo is a 60dp circle with a 30dp corner radius, layered under the arrow icon tinted
        // with SRC_IN and inset 16dp horizontally and 14dp vertically.
        binding?.also { binding ->
            binding.sendLogo.setImageDrawable(
                LayerDrawable(
                    arrayOf(
                        GradientDrawable().apply {
                            setSize(dpToPx(60), dpToPx(60))
                            setCornerRadius(intDpToPxFloat(30))
                            setColor(Theme.getColor(Theme.ii1ll11i))
                        },
                        InsetDrawable(
                            ContextCompat.getDrawable(binding.root.context, R.drawable.ic_arrow_top)?.apply {
                                colorFilter = PorterDuffColorFilter(Theme.getColor(Theme.ii1ii1ll), PorterDuff.Mode.SRC_IN)
                            },
                            dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(14)
                        )
                    )
                )
            )

            binding.sendTitle.setTextColor(Theme.getColor(Theme.il1l1l1i))
            binding.sendValue.setTextColor(Theme.getColor(Theme.il1l1l1i))
            binding.sendValueCoin.setTextColor(Theme.getColor(Theme.iiillli))

            binding.itemBackground.background = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                // This outline stroke is 1 pixel wide, while the cancel button below uses
                // dpToPx(1).
                setStroke(1, Theme.getColor(Theme.illi1l1l))
                cornerRadius = intDpToPxFloat(8)
            }
            binding.item1.applyTheme()
            binding.item2.applyTheme()
            binding.item3.applyTheme()

            binding.cancel.background = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                setStroke(dpToPx(1), Theme.getColor(Theme.il1l1l1i))
                cornerRadius = intDpToPxFloat(8)
            }
            binding.cancel.setTextColor(Theme.getColor(Theme.il1l1l1i))

            // The send button is filled with the color the cancel button uses for its outline and
            // text, and its text takes the page background color.
            binding.send.background = GradientDrawable().apply {
                setColor(Theme.getColor(Theme.il1l1l1i))
                cornerRadius = intDpToPxFloat(8)
            }
            binding.send.setTextColor(Theme.getColor(Theme.iliiiill))
        }
    }

    override fun isLightStatusBar(): Boolean {
        // Status bar icons are dark when the action bar background luminance is above 0.7; with no
        // action bar, the superclass decides.
        return actionBar?.let { ColorUtils.calculateLuminance(it.backgroundColor) > 0.7f }
            ?: super.isLightStatusBar()
    }

    override fun shouldObserveBalance(): Boolean {
        return true
    }

    /**
     * Subscribes to the token list, reads the arguments and parses the amount, then calls super.
     * Returning false rejects the fragment when any address, an accepted operation type, a
     * parsable amount, the token id, the signature or the certificate is missing.
     */
    override fun onFragmentCreate(): Boolean {
        val walletCache = WalletCache.getInstance(currentAccount)
        // Each token-list emission replaces the list and reprices the displayed amount.
        launchCollect(walletCache.tokenItems) {
            tokens.setList(it)
            updateAmounts()
        }

        val arguments = arguments
        if (arguments != null) {
            sessionKey = arguments.getString("HI", null)
            tokenId = arguments.getString("CI", null)
            sendAddress = arguments.getString("SA", null)
            arriveAddress = arguments.getString("AA", null)

            // The containsKey checks leave the fields null when the keys are absent, so the checks
            // below reject the arguments instead of using defaults.
            if (arguments.containsKey("OT")) {
                operationType = arguments.getInt("OT")
            }

            tokenAddress = arguments.getString("TA", null)
            amountText = arguments.getString("A", null)
            quoteId = arguments.getString("QI", null)

            if (arguments.containsKey("CN")) {
                certificate = arguments.getByteArray("CN")
            }

            if (arguments.containsKey("SN")) {
                signature = arguments.getByteArray("SN")
            }
        }

        amountText?.also {
            // An amount string that does not parse leaves amount null, which rejects the fragment
            // below.
            amount = runCatching { BigDecimal(it).stripTrailingZeros() }.getOrNull()
        }

        super.onFragmentCreate()

        if (sendAddress == null || arriveAddress == null) {
            return false
        }

        // Only operation types 11 and 12 are accepted; type 12 also needs a token address
        when (operationType) {
            11 -> {}
            12 -> {
                if (tokenAddress == null) {
                    return false
                }
            }
            else -> {
                return false
            }
        }

        if (amountText == null
            || amount == null
            || tokenId == null
            || signature == null
            || certificate == null) {
            return false
        }

        return true
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on pause and clearing the field lets onResume build a fresh watcher next
        // time.
        chainWatcher?.removeFragment(this)
        chainWatcher = null
    }

    override fun onResume() {
        super.onResume()

        // A watcher is built only when the chain state already has a value; otherwise the fragment
        // stays unregistered until a later resume.
        if (chainWatcher == null) {
            val walletCache = WalletCache.getInstance(currentAccount)
            val chainInfo = walletCache.getState().value
            if (chainInfo != null) {
                val wallet = walletCache.getWalletInfo().value
                // The watcher holds the service only weakly.
                val watcher = WalletWatcher(chainInfo.chainId, wallet.walletId, CachedWalletService(walletCache), currentAccount)
                watcher.addFragment(this)
                chainWatcher = watcher
            }
        }
    }

    companion object
}
