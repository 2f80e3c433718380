/*
 * Keeps a fragment tied to the wallet and chain that were current when it was built, and removes
 * it once either one changes. The constructor takes a snapshot from WalletCache, and
 * onFragmentCreate registers collectors that compare each emitted value against that snapshot. A
 * change sets pendingRemoval and removes the fragment at once, or, if the fragment is paused,
 * waits until onResume. Subclasses can also react to updates of the same wallet, and can opt in to
 * two balance watchers that force removal.
 */
package com.soldelio.home.wallet.compat

import android.os.Bundle
import android.os.SystemClock
import cache.WalletCache
import com.soldelio.api.bean.WalletInfo
import com.soldelio.compat.telegram.ThemeCompatFragment
import org.telegram.messenger.AndroidUtilities

open class WalletChangeListenerFragment(args: Bundle? = null) : ThemeCompatFragment(args) {

    /**
     * One-way flag. Once it is set, every collector returns early, so removal is requested at most
     * once from the streams.
     */
    private var pendingRemoval = false

    var walletInfo: WalletInfo

    /**
     * This is a snapshot and is never refreshed. It stays null when the cache state has no value.
     */
    private var chainId: Long? = null

    init {
        val cache = WalletCache.getInstance(currentAccount)
        walletInfo = cache.getWalletInfo().value
        chainId = cache.getState().value?.chainId
    }

    /**
     * The code matches markPendingRemoval. The balance collectors pass 1 or 2 so that overrides
     * can tell the two sources apart.
     */
    open fun markAndRemove(type: Int) {
        pendingRemoval = true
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
        val cache = WalletCache.getInstance(currentAccount)
        launchCollect(cache.getWalletInfo()) { info ->
            if (pendingRemoval) return@launchCollect
            // For the same wallet id, the info is refreshed in place. For a different id, the new
            // info is stored before removal, so an override can still read it.
            if (info.walletId == walletInfo.walletId) {
                walletInfo = info
                onSameWalletChanged()
            } else {
                walletInfo = info
                markPendingRemoval()
            }
        }
        launchCollect(cache.getState()) { chain ->
            if (pendingRemoval) return@launchCollect
            // A safe-call comparison, so a null state removes the fragment when the snapshot held
            // an id, but two nulls count as unchanged.
            if (chain?.chainId != chainId) {
                markPendingRemoval()
            }
        }
        if (shouldObserveBalance()) {
            launchCollect(cache.getBalance()) { delay ->
                if (pendingRemoval) return@launchCollect
                // The value is compared with elapsedRealtime, so it is treated as a future
                // instant. For example, 15000 against a now of 10000 triggers removal, while 9000
                // does not.
                if (delay > SystemClock.elapsedRealtime()) {
                    markAndRemove(2)
                }
            }
            launchCollect(cache.getLatestBalance()) { delay ->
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
            // Posted to the UI thread rather than run inside onResume, so removal happens after
            // the resume call returns.
            AndroidUtilities.runOnUIThread { removeSelf() }
        }
    }

    companion object
}
