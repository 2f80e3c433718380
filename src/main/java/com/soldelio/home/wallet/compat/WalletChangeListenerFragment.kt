package com.soldelio.home.wallet.compat

import android.os.Bundle
import android.os.SystemClock
import walletcache.WalletCacheManager
import com.soldelio.api.bean.WalletInfo
import com.soldelio.compat.telegram.ThemeCompatFragment
import org.telegram.messenger.AndroidUtilities

/**
 * Closes itself once the account's wallet or chain differs from the one captured at construction,
 * or when a balance delay is pending.
 */
open class WalletChangeListenerFragment(args: Bundle? = null) : ThemeCompatFragment(args) {

    private var pendingRemoval = false

    var walletInfo: WalletInfo

    private var chainId: Long? = null

    init {
        // This snapshot is the baseline that later emissions are compared against.
        val cache = WalletCacheManager.instance.get(currentAccount).cache()
        walletInfo = cache.walletInfoFlow().value
        chainId = cache.chainDataFlow().value?.chainId
    }

    open fun markAndRemove(type: Int) {
        pendingRemoval = true
        // While paused, removal waits for onResume.
        if (!isPaused) {
            removeSelf()
        }
    }

    open fun markPendingRemoval() {
        pendingRemoval = true
        if (!isPaused) {
            removeSelf()
        }
    }

    open fun removeSelf() {
        removeSelfFromStack()
    }

    open fun shouldObserveBalance(): Boolean = false

    open fun onSameWalletChanged() {
    }

    override fun onFragmentCreate(): Boolean {
        val cache = WalletCacheManager.instance.get(currentAccount).cache()
        launchCollect(cache.walletInfoFlow()) { info ->
            if (pendingRemoval) return@launchCollect
            if (info.walletId == walletInfo.walletId) {
                walletInfo = info
                onSameWalletChanged()
            } else {
                walletInfo = info
                markPendingRemoval()
            }
        }
        launchCollect(cache.chainDataFlow()) { chain ->
            if (pendingRemoval) return@launchCollect
            // A null chain counts as a change unless the captured chainId was also null.
            if (chain?.chainId != chainId) {
                markPendingRemoval()
            }
        }
        if (shouldObserveBalance()) {
            launchCollect(cache.realtimeDelay()) { delay ->
                if (pendingRemoval) return@launchCollect
                // The delay is a timestamp on the elapsedRealtime clock, so a value still in the
                // future means a delay is pending.
                if (delay > SystemClock.elapsedRealtime()) {
                    markAndRemove(2)
                }
            }
            launchCollect(cache.secondaryDelay()) { delay ->
                if (pendingRemoval) return@launchCollect
                if (delay > SystemClock.elapsedRealtime()) {
                    markAndRemove(1)
                }
            }
        }
        return super.onFragmentCreate()
    }

    override fun onResume() {
        super.onResume()
        if (pendingRemoval) {
            // This completes a removal that was deferred while paused.
            AndroidUtilities.runOnUIThread { removeSelf() }
        }
    }

    companion object
}
