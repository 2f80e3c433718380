/*
 * Shows a private key passed in the "key" argument, hidden behind a cover until tapped. Tapping
 * the cover reveals the key and starts a session through WalletController. That session is retried
 * while the same wallet and chain stay selected and retries remain. The callback field holds the
 * single in-flight job: fetchPrivateKey refuses to start another, and onFinish clears it only for
 * its own job. removeSelf closes the screen and cancels any pending job. The copy button puts the
 * key on the clipboard and shows a bulletin.
 */
package com.soldelio.home.wallet

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.core.view.isGone
import androidx.core.view.isVisible
import kotlinx.coroutines.Job
import app.binding.PrivateKeyShowBinding
import cache.WalletCache as WalletController
import presenter.CancelledException as CancelReason
import app.util.NumberFormatUtils
import app.util.AddressCallback as RemarkCallback
import com.soldelio.home.wallet.compat.WalletChangeListenerFragment
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.BulletinFactory

/**
 * No fragment is created without a non-empty key, so the views below can assume privateKey was
 * present at start.
 */
class PrivateKeyShowFragment(args: Bundle? = null) : WalletChangeListenerFragment(args) {
    private var binding: PrivateKeyShowBinding? = null

    private var privateKey: String? = null
    private var autoFinish = false

    /**
     * Non-null while a session started by fetchPrivateKey is in flight; it serves as both the busy
     * flag and the handle for cancellation.
     */
    private var callback: Job? = null

    override fun onFragmentCreate(): Boolean {
        privateKey = arguments?.getString("key")
        super.onFragmentCreate()
        // Returning false for a null or empty key rejects the fragment, though
        // super.onFragmentCreate has already run.
        return !privateKey.isNullOrEmpty()
    }

    /**
     * Each failed result recurses with remain - 1 and stops at 0, so a first call with 3 leads to
     * at most four sessions in total: 3, 2, 1, 0.
     */
    private fun fetchPrivateKey(walletId: String, chainId: Long?, remain: Int) {
        // A call made while a session is in flight is dropped rather than queued.
        if (callback != null) return

        val viewModel = WalletController.getInstance(currentAccount)

        // Declared before assignment so the anonymous callback can compare callback against the
        // very job it belongs to.
        var request: Job? = null
        request = viewModel.startSession(object : RemarkCallback<Boolean> {
            override fun onStart() {
            }

            override fun onFinish() {
                // This identity check keeps a late finish from an older request from clearing a
                // newer one.
                if (callback === request) {
                    callback = null
                }
            }

            override fun onResult(pk: Boolean?, e: Throwable?) {
                // 未成功获取私钥前，检测是否需要重试
                if (pk == true || isFinished || remain <= 0) return
                // The wallet and chain captured at the first call must still be current; if the
                // user switched either, retrying stops.
                val current = viewModel.getWalletInfo().value.walletId
                if (current != walletId) return
                val currentChain = viewModel.getState().value
                if (currentChain?.chainId == chainId) {
                    fetchPrivateKey(walletId, chainId, remain - 1)
                }
            }
        })
        callback = request
    }

    override fun removeSelf() {
        if (!autoFinish) {
            finishFragment()
        }
        // Cancels with CancelReason after closing, so an in-flight session does not keep retrying
        // for a dismissed screen.
        callback?.cancel(CancelReason())
    }

    override fun createActionBar(context: Context): ActionBar {
        return super.createActionBar(context).apply {
            setBackButtonImage(R.drawable.ic_ab_back)
            setCastShadows(false)
            actionBarMenuOnItemClick = object : ActionBar.ActionBarMenuOnItemClick() {
                override fun onItemClick(id: Int) {
                    if (id == -1) {
                        finishFragment()
                    }
                }
            }
        }
    }

    override fun createView(context: Context): View {
        val binding = PrivateKeyShowBinding.inflate(LayoutInflater.from(context))
        this.binding = binding

        binding.title.setText(LocaleController.getString(R.string.view_private_key))
        binding.description.setText(LocaleController.getString(R.string.backup_tips_des))
        binding.keyTitle.setText(LocaleController.getString(R.string.private_key))
        binding.keyCopy.setImageResource(R.drawable.ic_coin_copy)
        binding.coverIcon.setImageResource(R.drawable.ic_password_hide)
        binding.coverTitle.setText(LocaleController.getString(R.string.private_key_cover))

        binding.confirm.setText(LocaleController.getString(R.string.Done))
        binding.keyContent.setText(privateKey)

        binding.cover.setOnClickListener {
            val viewModel = WalletController.getInstance(currentAccount)
            // If there is no chain state or no walletId, the tap does nothing and the cover stays
            // in place.
            val chain = viewModel.getState().value ?: return@setOnClickListener
            // The reveal below happens right away and does not wait for the session result.
            fetchPrivateKey(viewModel.getWalletInfo().value.walletId ?: return@setOnClickListener, chain.chainId, 3)
            binding.key.isVisible = true
            binding.cover.isGone = true
        }

        binding.keyCopy.setOnClickListener {
            // Reads the field at click time and copies nothing when it is null.
            val privateKey = privateKey ?: return@setOnClickListener
            AndroidUtilities.addToClipboard(privateKey)
            BulletinFactory.of(this).createSimpleBulletin(LocaleController.getString(R.string.de_copied)).show()
        }

        binding.confirm.setOnClickListener {
            finishFragment()
        }

        fragmentView = binding.root
        applyTheme()
        return binding.root
    }

    override fun applyTheme() {
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        actionBar?.run {
            setBackgroundColor(Theme.getColor(Theme.iliiiill))
            setItemsColor(Theme.getColor(Theme.l11l11i), false)
            setItemsBackgroundColor(Theme.getColor(Theme.iilii1ii), false)
        }

        binding?.run {
            title.setTextColor(Theme.getColor(Theme.il1l1l1i))
            description.setTextColor(Theme.getColor(Theme.l11l11i))

            keyRoot.background = GradientDrawable().apply {
                cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
                setColor(Theme.getColor(Theme.iililil))
            }

            // SRC_IN keeps the icon's shape and replaces its colour with the theme colour.
            coverIcon.colorFilter =
                PorterDuffColorFilter(Theme.getColor(Theme.il1l1l1i), PorterDuff.Mode.SRC_IN)
            coverTitle.setTextColor(Theme.getColor(Theme.il1l1l1i))

            keyTitle.setTextColor(Theme.getColor(Theme.il1l1l1i))
            keyContent.setTextColor(Theme.getColor(Theme.il1l1l1i))
            keyCopy.colorFilter =
                PorterDuffColorFilter(Theme.getColor(Theme.iii1lll1), PorterDuff.Mode.SRC_IN)

            confirm.setTextColor(Theme.getColor(Theme.iliiiill))
            confirm.background = GradientDrawable().apply {
                cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
                setColor(Theme.getColor(Theme.il1l1l1i))
            }
        }
    }

    override fun isLightStatusBar(): Boolean {
        val actionBar = actionBar ?: return super.isLightStatusBar()
        // Luminance above 0.7 counts as a light bar; a missing action bar defers to the base
        // class.
        return ColorUtils.calculateLuminance(actionBar.backgroundColor) > 0.7f
    }

    override fun shouldObserveBalance(): Boolean {
        return true
    }

    companion object
}
