/*
 * A send form that checks the chosen coin, the receiving address and the amount. It then asks the
 * wallet cache for a transfer quote and opens the confirmation with it. Only one quote request
 * runs at a time: quoteRequest holds the running job and is cleared when that job finishes.
 * Closing goes through ServerBus: a CloseListener is registered under a key unique to this
 * instance, the key travels in the confirmation's arguments, and it is removed when this fragment
 * is destroyed. The binding and the keyboard exist only between createView and clearViews.
 */
package com.soldelio.home.wallet

import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import app.binding.CoinSendFragmentBinding
import app.startupconfig.AppConfigManager
import app.util.SimpleDelayedDialog
import app.util.formatSmall
import cache.WalletCache
import com.soldelio.api.bean.WalletTokenInfo
import com.soldelio.api.server.SendCoinResponse
import com.soldelio.home.wallet.compat.WalletChangeListenerFragment
import com.soldelio.magic.ServerBus
import ids.IdGenerator
import java.math.BigDecimal
import keyboard.DataPoint
import kotlinx.coroutines.Job
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import presenter.CancelledException

/**
 * The send form: choose a coin (CoinSelectSheet), enter the receiving address and an amount up to
 * the coin's balance, get a quote from the backend, then confirm on CoinSendSureFragment, which
 * closes this screen through its CloseListener once the transfer is sent.
 */
class CoinSendFragment @JvmOverloads constructor(args: Bundle? = null) : WalletChangeListenerFragment(args) {

    /** What the confirmation screen calls to close the send form after a send. */
    interface CloseListener {
        fun close()
    }

    /**
     * The wallet cache of this fragment's account. It supplies the held coins, the chain, the
     * wallet address and the transfer call.
     */
    private val wallet = WalletCache.getInstance(currentAccount)
    /**
     * Built from IdGenerator.nextId(), so each form gets its own key on the bus as long as the ids
     * differ.
     */
    private val closeKey = "coin_send_" + IdGenerator.nextId()
    private var binding: CoinSendFragmentBinding? = null
    private var keyboard: DataPoint? = null
    private var coin: WalletTokenInfo? = null
    /**
     * The running quote request, or null. It keeps a second tap from starting another request.
     */
    private var quoteRequest: Job? = null

    override fun createActionBar(context: Context): ActionBar {
        val actionBar = super.createActionBar(context)
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setCastShadows(false)
        actionBar.actionBarMenuOnItemClick = object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                if (id == -1) finishFragment()
            }
        }
        return actionBar
    }

    override fun createView(context: Context): View {
        val binding = CoinSendFragmentBinding.inflate(LayoutInflater.from(context))
        binding.select.setTitle(LocaleController.getString(R.string.select_coin_type))
        binding.select.setInputHint(LocaleController.getString(R.string.coin_send_no_coin))
        // Not focusable, so a tap opens the coin sheet instead of placing a text cursor.
        binding.select.inputView.isFocusable = false
        binding.select.inputView.setOnClickListener { chooseCoin(context) }
        binding.address.setTitle(LocaleController.getString(R.string.arrive_address))
        binding.address.setInputHint(LocaleController.getString(R.string.coin_send_address_hint))
        binding.count.setTitle(LocaleController.getString(R.string.coin_send_amount))
        binding.count.setInputHint(LocaleController.getString(R.string.coin_send_amount_hint))
        // Tapping the balance text fills the amount field with the whole held count as its raw
        // string. Nothing happens when there is no coin or no count.
        binding.count.setDesClickListener { coin?.heldCount?.let { binding.count.inputView.setText(it) } }
        // A custom keyboard bound to the amount field; clearViews releases it.
        val keyboard = DataPoint(context, binding.keyboardRoot, binding.root, null)
        keyboard.bindEditText(binding.count.inputView)
        binding.contentRoot.keyboardHeight = app.util.NumberFormatUtils.dpToPx(280)
        binding.contentRoot.keyboardContainer = binding.keyboardRoot
        binding.contentRoot.parentFragment = this
        binding.sure.setOnClickListener { onNextClick(context) }
        this.binding = binding
        this.keyboard = keyboard
        fragmentView = binding.root
        // The first coin held is chosen until the user picks another.
        wallet.tokenItems.value.firstOrNull()?.let { setCoin(it) }
        applyTheme()
        return binding.root
    }

    private fun chooseCoin(context: Context) {
        val sheet = CoinSelectSheet(context)
        sheet.listener = object : CoinSelectSheet.CoinSelectListener {
            override fun onCoinSelected(coin: WalletTokenInfo) {
                setCoin(coin)
                // The sheet closes only after the form has taken the coin.
                sheet.dismiss()
            }
        }
        sheet.show()
    }

    /**
     * Does nothing before createView or after clearViews, because the binding is null then; in
     * that case the coin is not stored either.
     */
    private fun setCoin(coin: WalletTokenInfo) {
        val binding = binding ?: return
        this.coin = coin
        binding.select.inputView.setText(coin.ticker)
        binding.select.setInputLogo(coin.avatar?.url)
        binding.select.setTips(null)
        // The balance is shown without trailing zeros: "1.5000" is passed to formatSmall as 1.5. A
        // count that cannot be parsed, null included, is shown raw.
        binding.count.setDes(LocaleController.formatString(R.string.coin_send_balance,
            runCatching { formatSmall(BigDecimal(coin.heldCount).stripTrailingZeros()) }.getOrDefault(coin.heldCount), coin.ticker))
    }

    /** Checks the form, then asks the backend for a quote and opens the confirmation. */
    private fun onNextClick(context: Context) {
        val binding = binding ?: return
        // Copied to a local so that it stays non-null inside the callback below.
        val coin = coin
        if (coin == null) {
            binding.select.setTips(LocaleController.getString(R.string.coin_send_no_coin))
            binding.select.vibrateAndShake()
            return
        }
        val address = binding.address.inputView.text.toString().trim()
        // The address must match at least one configured pattern for the wallet's current chain.
        // With no chain, or no patterns for that chain, every address is refused.
        val chainId = wallet.getState().value?.chainId
        val patterns = AppConfigManager.getInstance().getRegexList().filter { it.first == chainId }
        // Regex.matches requires the whole trimmed address to match, not just a part of it.
        if (address.isEmpty() || patterns.none { Regex(it.second).matches(address) }) {
            binding.address.setTips(LocaleController.getString(R.string.coin_send_bad_address))
            binding.address.vibrateAndShake()
            return
        }
        binding.address.setTips(null)
        val amount = binding.count.inputView.text.toString().trim().toBigDecimalOrNull()
        // A missing or unparseable balance counts as zero, so every amount is then refused.
        val held = coin.heldCount?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        // The amount must be positive and at most the balance. With a balance of 2.5, the value
        // 2.5 passes while 2.51 and 0 fail. The comparison ignores scale, so 2.50 equals 2.5.
        if (amount == null || amount.signum() <= 0 || amount > held) {
            binding.count.setTips(LocaleController.getString(R.string.coin_send_bad_amount))
            binding.count.vibrateAndShake()
            return
        }
        binding.count.setTips(null)
        // Placed after validation, so a second tap while a quote is pending still re-checks the
        // form but sends nothing.
        if (quoteRequest != null) return
        val walletInfo = wallet.getWalletInfo().value
        // 11 for a coin on the main chain, 12 otherwise. The same number goes to the backend and
        // to the confirmation screen.
        val orderType = if (coin.inMainChain()) 11 else 12
        // Plain notation without trailing zeros: 1.500 becomes "1.5" and 1E+3 becomes "1000".
        val plainAmount = amount.stripTrailingZeros().toPlainString()
        // Declared before the call so that onFinish can compare against the job it belongs to.
        var request: Job? = null
        request = wallet.transfer(address, orderType, coin.address, plainAmount, object : SimpleDelayedDialog<Any?>(context, false) {
            override fun onResult(result: Any?, error: Throwable?) {
                val quote = result as? SendCoinResponse
                // The quote data must split on "." into exactly two parts, which are decoded below
                // as URL-safe Base64. Anything else, or a missing query id, shows the error's
                // message, or a generic one, under the amount.
                val parts = quote?.data?.split(".")
                if (quote?.queryId == null || parts == null || parts.size != 2) {
                    binding.count.setTips(error?.message ?: LocaleController.getString(R.string.unknow_error_wait))
                    return
                }
                // Registered only once a quote is usable, always under this form's one key. The
                // confirmation's close call removes this form from the stack.
                ServerBus.getOrCreate().registerServer(closeKey, object : CloseListener {
                    override fun close() {
                        removeSelfFromStack()
                    }
                })
                val args = Bundle()
                args.putString("HI", closeKey)
                args.putString("CI", coin.id)
                // walletInfo was read when the request started, not when the quote arrived.
                args.putString("SA", walletInfo.address)
                args.putString("AA", address)
                args.putInt("OT", orderType)
                args.putString("TA", coin.address)
                args.putString("A", plainAmount)
                args.putString("QI", quote.queryId)
                args.putByteArray("CN", Base64.decode(parts[0], Base64.URL_SAFE))
                args.putByteArray("SN", Base64.decode(parts[1], Base64.URL_SAFE))
                presentFragment(CoinSendSureFragment(args))
            }

            override fun onFinish() {
                super.onFinish()
                // Clears the guard only if no newer request has replaced it, so a late finish from
                // an older job does not unlock a newer one.
                if (quoteRequest === request) quoteRequest = null
            }
        })
        quoteRequest = request
    }

    override fun applyTheme() {
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        actionBar?.let {
            it.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            it.setItemsColor(Theme.getColor(Theme.l11l11i), false)
        }
        binding?.let {
            it.title.setTextColor(Theme.getColor(Theme.il1l1l1i))
            it.select.applyTheme()
            it.address.applyTheme()
            it.count.applyTheme()
        }
    }

    /**
     * The views go away, but the quote request and the bus entry stay until onFragmentDestroy.
     */
    override fun clearViews() {
        super.clearViews()
        keyboard?.release()
        keyboard = null
        binding = null
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        // Cancels any pending quote with CancelledException, then removes the close listener so
        // the bus no longer refers to this fragment.
        quoteRequest?.cancel(CancelledException())
        ServerBus.getOrCreate().removeServer(closeKey)
    }
}
