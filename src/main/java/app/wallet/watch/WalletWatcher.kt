/*
 * Keeps one watcher per key registered in ServerBus and, while any tracked fragment is still
 * alive, re-checks that the wallet still matches the chain id and wallet id. On a match it
 * refreshes the wallet and waits for the load to finish. It then schedules the next check after a
 * delay. On a mismatch, or when no fragment is alive, it unregisters and cancels its scope. An
 * instance created while the key is taken gets no scope and forwards fragment changes to the
 * registered instance.
 */
package app.wallet.watch

import app.util.AddressCallback as RemarkCallback
import app.wallet.cache.ChatSyncHandler
import com.soldelio.api.bean.WalletInfo
import com.soldelio.config.app.ChainData
import com.soldelio.magic.ServerBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.LinkedList
import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.ActionBar.BaseFragment

class WalletWatcher(
    /**
     * 链id
     */
    private val chainId: Long?,
    /**
     * 钱包id
     */
    private val walletId: String?,
    /**
     * 关联的钱包对象
     */
    private val wallet: ChatSyncHandler,
    /**
     * 钱包类型, 参与生成key
     */
    private val slot: Int,
    /**
     * 延迟检查钱包时间
     */
    private val delayMillis: Long = 7_000
) {
    /**
     * Nulls print as "null". For example, slot 1, chainId 5 and walletId "w" give
     * "1app.wallet.watch.WalletWatcher5w".
     */
    private val key = slot.toString() + WalletWatcher::class.java.name + chainId + walletId
    /**
     * Weak references let fragments be collected; a cleared reference no longer keeps the check
     * loop running.
     */
    private val fragments = LinkedList<WeakReference<BaseFragment?>>()
    /**
     * Set only on the registered instance; for others it stays null, so checks return at once and
     * cancelScope does nothing.
     */
    private var scope: CoroutineScope? = null
    init {
        // 同一个key只注册一个实例
        if (ServerBus.getOrCreate().getServer(key) == null) {
            ServerBus.getOrCreate().registerServer( key, this)
            // SupervisorJob stops one failed child from cancelling the whole scope.
            val lifecycleScope = CoroutineScope(Dispatchers.Main.plus(SupervisorJob()))
            // The first check runs with no delay.
            lifecycleScope.launch { checkWalletChain(0) }
            scope = lifecycleScope
        }
    }

    private fun cancelScope() {
        val lifecycleScope = scope
        if (lifecycleScope != null) {
            lifecycleScope.cancel()
        }
    }

    inner class WatcherListener() : RemarkCallback<List<Any?>?> {
        override fun onStart() {
        }
        override fun onResult(data: List<Any?>?, e: Throwable?) {
        }

        override fun onFinish() {
            // Told once per load: the next check registers anew.
            wallet.removeCallback(this)
            // 仍有存活的页面时, 延迟后重新检查
            for (ref in fragments) {
                // The first live fragment found schedules the next check after delayMillis (7000
                // ms by default), and no further fragments are scanned.
                if (ref.get() != null) {
                    val lifecycleScope = scope
                    if (lifecycleScope != null) {
                        lifecycleScope.launch { checkWalletChain(delayMillis) }
                    }
                    return
                }
            }
            // The key is removed only if it still maps to this instance, so another registered
            // watcher is never dropped.
            if (ServerBus.getOrCreate().getServer(key)?.get() as WalletWatcher? == this@WalletWatcher) {
                ServerBus.getOrCreate().removeServer(key)
            }

            AndroidUtilities.runOnUIThread(Runnable {
                cancelScope()
            })
        }
    }

    private suspend fun checkWalletChain(delayMillis: Long) {
        val currentScope = scope
        if (currentScope == null || !currentScope.isActive) {
            return
        }
        if (delayMillis > 0) {
            kotlinx.coroutines.delay(delayMillis)
        }
        // Refreshing continues only if the state is non-null, chainId is non-null and equal, and
        // the wallet id matches; any other case unregisters and stops.
        val chainData: ChainData? = wallet.getState().value
        if (chainData != null) {
            val c = chainData.chainId
            if (chainId != null && c == chainId) {
                val info: WalletInfo = wallet.getWalletInfo().value
                if (info.walletId == walletId) {
                    wallet.addCallback(WatcherListener())
                    // Loads the wallet again; the listener is told when the load ends.
                    wallet.refresh()
                    return
                }
            }
        }
        if (ServerBus.getOrCreate().getServer(key)?.get() as WalletWatcher? == this) {
            ServerBus.getOrCreate().removeServer(key)
        }
        AndroidUtilities.runOnUIThread(Runnable {
            cancelScope()
        })
    }

    fun removeFragment(fragment: BaseFragment) {
        // Removal uses equality with the referent; cleared references stay in the list.
        fragments.removeIf { it.get() == fragment }
        // A non-registered instance also removes the fragment from the registered one, keeping
        // that instance's list in step.
        val replace = ServerBus.getOrCreate().getServer(key)?.get() as WalletWatcher?
        if (replace != this) {
            replace?.removeFragment(fragment)
        }
        // Once the list is empty, the registered instance frees its key and every instance cancels
        // its scope.
        if (fragments.isEmpty()) {
            if (replace == this) {
                ServerBus.getOrCreate().removeServer(key)
            }
            cancelScope()
        }
    }

    fun addFragment(fragment: BaseFragment) {
        var contains: WeakReference<BaseFragment?>? = null

        for (ref in fragments) {
            if (ref.get() == fragment) {
                contains = ref
                break
            }
        }
        // A fragment already tracked returns early, so it is not forwarded again.
        if (contains == null) {
            fragments.add(WeakReference(fragment))
        } else {
            return
        }
        val ref = ServerBus.getOrCreate().getServer(key)
        val replace = ref?.get() as WalletWatcher?
        if (replace != this) {
            replace?.addFragment(fragment)
        }
    }
}
