/*
 * Wraps a ChatSyncHandler behind a weak reference so callers can keep using the wallet interface
 * after the real handler is gone. Each call reads the reference once into a local, which keeps the
 * delegate reachable for the rest of that call; when it is present, the call and its result pass
 * straight through. Otherwise, query methods hand back lazily built StateFlows that are created
 * once and then shared by every later fallback caller, and nothing in this class writes to them.
 * Otherwise, Job-returning actions launch on the main dispatcher of the inherited scope and drive
 * the callback through start, an ApiException result and finish, in that order.
 */
package app.wallet.cache

import app.util.AddressCallback as RemarkCallback
import presenter.BaseChatPresenter
import com.soldelio.api.bean.UserWalletInfo
import com.soldelio.api.bean.WalletInfo
import com.soldelio.config.app.ChainData
import errors.ApiException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Forwards every call to a weakly held delegate. When the delegate is gone or
 * returns null, default values are returned and callbacks receive an error.
 */
class CachedWalletService(delegate: ChatSyncHandler?) : BaseChatPresenter(), ChatSyncHandler {
    /**
     * Weak, so this wrapper never keeps the delegate alive; once it is collected, get() returns
     * null and later calls take their fallback branch, which can change between two consecutive
     * calls. The reference is fixed at construction, so a lost delegate is never replaced.
     */
    private val delegateRef: WeakReference<ChatSyncHandler?> = WeakReference<ChatSyncHandler?>(delegate)
    /**
     * Fallback for getUserInfo; its value stays null, unlike userWalletHolder, which carries a
     * placeholder object.
     */
    private val nullWalletHolder: Lazy<StateFlow<UserWalletInfo?>> = lazy {
        MutableStateFlow(null)
    }
    /**
     * Fallback for getState; its value stays null because nothing here ever sets it.
     */
    private val stateHolder: Lazy<StateFlow<ChainData?>> = lazy {
        MutableStateFlow(null)
    }
    /**
     * Built only on first fallback use, so a wrapper whose delegate stays alive never allocates
     * it.
     */
    private val walletHolder: Lazy<StateFlow<WalletInfo>> = lazy {
        // Placeholder wallet with null strings, no tokens, balance "0", false and true.
        MutableStateFlow(WalletInfo(null, 0L, null, null, "0", false, true))
    }
    /**
     * Fallback for getCachedInfo, a non-null placeholder, so collectors of that flow never receive
     * null even without a delegate.
     */
    private val userWalletHolder: Lazy<StateFlow<UserWalletInfo>> = lazy {
        MutableStateFlow(
            UserWalletInfo(
                false,
                null,
                null,
                null,
                null,
                0L,
                true
            )
        )
    }
    /**
     * Shared by getBalance and getLatestBalance, so both fallbacks are the same flow instance and
     * both read 0.
     */
    private val balanceHolder: Lazy<StateFlow<Long>> = lazy { MutableStateFlow(0L) }

    /**
     * Reading value initializes the holder on first access; lazy's default synchronized mode gives
     * concurrent first callers one instance.
     */
    private val fallbackWalletInfo: StateFlow<WalletInfo>
        get() = this.walletHolder.value

    private val fallbackNullInfo: StateFlow<UserWalletInfo?>
        get() = this.nullWalletHolder.value

    private val fallbackUserInfo: StateFlow<UserWalletInfo>
        get() = this.userWalletHolder.value

    private val fallbackBalance: StateFlow<Long>
        get() = this.balanceHolder.value

    private val fallbackState: StateFlow<ChainData?>
        get() = this.stateHolder.value

    /**
     * Never consults the delegate: the answer is false whether or not one exists.
     */
    override fun isLocked(): Boolean {
        return false
    }

    /**
     * The fallback true pairs with isEmpty's true and hasCachedState's false: without a delegate
     * this wrapper reports ready, empty and uncached.
     */
    override fun isReady(): Boolean {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        return if (delegate != null) delegate.isReady() else true
    }

    /**
     * The returned Job is never null: it is either the delegate's non-null job or the fallback job
     * launched below.
     */
    override fun unlock(password: String, callback: RemarkCallback<String>?): Job? {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        var result: Job?
        if (delegate != null) {
            result = delegate.unlock(password, callback)
            if (result != null) {
                return result
            }
        }
        // No delegate result: report an error to the callback.
        val scope: CoroutineScope = this.scope
        // With the main dispatcher, the callback runs on the main thread after unlock has
        // returned, not inside this call. If the inherited scope is already cancelled, the body
        // does not start and the callback hears nothing.
        val context: CoroutineContext = Dispatchers.Main
        result = scope.launch(context) {
            // With a null callback, the job still launches and completes doing nothing, so the
            // caller gets a Job either way.
            if (callback != null) {
                callback.onStart()
                // onResult receives null data paired with the error; the same start, result,
                // finish sequence repeats in every Job-returning method below.
                callback.onResult(null, ApiException())
                callback.onFinish()
            }
        }
        return result
    }

    /**
     * A delegate's flow is returned as is; the null branch and the no-delegate case both end on
     * the same shared placeholder wallet flow.
     */
    override fun getWalletInfo(): StateFlow<WalletInfo> {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        var walletInfo: StateFlow<WalletInfo>
        if (delegate != null) {
            walletInfo = delegate.getWalletInfo()
            if (walletInfo != null) {
                return walletInfo
            } else {
                return this.fallbackWalletInfo
            }
        } else {
            walletInfo = this.fallbackWalletInfo
        }
        return walletInfo
    }

    /**
     * Same shape as unlock: the password goes to the delegate unchanged, and without a delegate
     * result the error reaches the callback from the main dispatcher.
     */
    override fun sendPayment(password: String, callback: RemarkCallback<Any?>?): Job? {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        var result: Job?
        if (delegate != null) {
            result = delegate.sendPayment(password, callback)
            if (result != null) {
                return result
            }
        }
        val scope: CoroutineScope = this.scope
        val context: CoroutineContext = Dispatchers.Main
        result = scope.launch(context) {
            if (callback != null) {
                callback.onStart()
                callback.onResult(null, ApiException())
                callback.onFinish()
            }
        }
        return result
    }

    /**
     * A callback added while the delegate is gone is dropped, not queued; since the reference
     * never changes, it will never be registered anywhere.
     */
    override fun addCallback(callback: RemarkCallback<*>) {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        if (delegate != null) {
            delegate.addCallback(callback)
        }
    }

    /**
     * Does nothing without a delegate, and no callback is told about it.
     */
    override fun refresh() {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        if (delegate != null) {
            delegate.refresh()
        }
    }

    /**
     * The fallback flow only ever holds null, so collectors must handle a missing ChainData.
     */
    override fun getState(): StateFlow<ChainData?> {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        var state: StateFlow<ChainData?>
        if (delegate != null) {
            state = delegate.getState()
            if (state != null) {
                return state
            } else {
                return this.fallbackState
            }
        } else {
            state = this.fallbackState
        }
        return state
    }

    /**
     * Same forward-or-fail pattern; a null callback still yields a Job that completes without side
     * effects.
     */
    override fun queryBalance(callback: RemarkCallback<Any?>?): Job? {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        var result: Job?
        if (delegate != null) {
            result = delegate.queryBalance(callback)
            if (result != null) {
                return result
            }
        }
        val scope: CoroutineScope = this.scope
        val context: CoroutineContext = Dispatchers.Main
        result = scope.launch(context) {
            if (callback != null) {
                callback.onStart()
                callback.onResult(null, ApiException())
                callback.onFinish()
            }
        }
        return result
    }

    /**
     * Same forward-or-fail pattern as unlock.
     */
    override fun requestWallet(callback: RemarkCallback<Any?>?): Job? {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        var result: Job?
        if (delegate != null) {
            result = delegate.requestWallet(callback)
            if (result != null) {
                return result
            }
        }
        val scope: CoroutineScope = this.scope
        val context: CoroutineContext = Dispatchers.Main
        result = scope.launch(context) {
            if (callback != null) {
                callback.onStart()
                callback.onResult(null, ApiException())
                callback.onFinish()
            }
        }
        return result
    }

    /**
     * The fallback is true, so without a delegate a pending transaction is reported.
     */
    override fun hasPendingTx(): Boolean {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        return if (delegate != null) delegate.hasPendingTx() else true
    }

    /**
     * Contrast with getCachedInfo: this fallback emits null rather than a placeholder object.
     */
    override fun getUserInfo(): StateFlow<UserWalletInfo?> {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        var userInfo: StateFlow<UserWalletInfo?>
        if (delegate != null) {
            userInfo = delegate.getUserInfo()
            if (userInfo != null) {
                return userInfo
            } else {
                return this.fallbackNullInfo
            }
        } else {
            userInfo = this.fallbackNullInfo
        }
        return userInfo
    }

    override fun transfer(
        arriveAddress: String,
        coinType: Int,
        memo: String?,
        amount: String,
        callback: RemarkCallback<Any?>?
    ): Job? {
        // arriveAddress, coinType, memo and amount reach the delegate unchanged; nothing is
        // checked here, so an empty amount is forwarded as is.
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        var result: Job?
        if (delegate != null) {
            result =
                delegate.transfer(arriveAddress, coinType, memo, amount, callback)
            if (result != null) {
                return result
            }
        }
        val scope: CoroutineScope = this.scope
        val context: CoroutineContext = Dispatchers.Main
        result = scope.launch(context) {
            if (callback != null) {
                callback.onStart()
                callback.onResult(null, ApiException())
                callback.onFinish()
            }
        }
        return result
    }

    /**
     * No-op without a delegate; isLocked keeps returning false in every case.
     */
    override fun lockWallet() {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        if (delegate != null) {
            delegate.lockWallet()
        }
    }

    /**
     * Both balance getters fall back to one shared flow, so without a delegate they always agree
     * on 0.
     */
    override fun getBalance(): StateFlow<Long> {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        var balance: StateFlow<Long>
        if (delegate != null) {
            balance = delegate.getBalance()
            if (balance != null) {
                return balance
            } else {
                return this.fallbackBalance
            }
        } else {
            balance = this.fallbackBalance
        }
        return balance
    }

    /**
     * The delegate may serve a different flow than getBalance; only the fallback is shared.
     */
    override fun getLatestBalance(): StateFlow<Long> {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        var balance: StateFlow<Long>
        if (delegate != null) {
            balance = delegate.getLatestBalance()
            if (balance != null) {
                return balance
            } else {
                return this.fallbackBalance
            }
        } else {
            balance = this.fallbackBalance
        }
        return balance
    }

    override fun confirmTransfer(
        password: String,
        code: String?,
        clientNonce: ByteArray,
        serverNonce: ByteArray,
        count: String,
        unit: String,
        target: String,
        callback: RemarkCallback<Any?>?
    ): Job? {
        // Nonce arrays are passed by reference, so a change made by the delegate is visible to the
        // caller, and the reverse.
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        var result: Job?
        if (delegate != null) {
            result =
                delegate.confirmTransfer(password, code, clientNonce, serverNonce, count, unit, target, callback)
            if (result != null) {
                return result
            }
        }
        val scope: CoroutineScope = this.scope
        val context: CoroutineContext = Dispatchers.Main
        result = scope.launch(context) {
            if (callback != null) {
                callback.onStart()
                callback.onResult(null, ApiException())
                callback.onFinish()
            }
        }
        return result
    }

    /**
     * The fallback is false, unlike isEmpty and isReady, which fall back to true.
     */
    override fun hasCachedState(): Boolean {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        return if (delegate != null) delegate.hasCachedState() else false
    }

    /**
     * The fallback is the placeholder UserWalletInfo flow, never a null value.
     */
    override fun getCachedInfo(): StateFlow<UserWalletInfo> {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        var info: StateFlow<UserWalletInfo>
        if (delegate != null) {
            info = delegate.getCachedInfo()
            if (info != null) {
                return info
            } else {
                return this.fallbackUserInfo
            }
        } else {
            info = this.fallbackUserInfo
        }
        return info
    }

    /**
     * Without a delegate the removal is skipped; a callback registered on a delegate that has
     * since been collected is not removed here.
     */
    override fun removeCallback(callback: RemarkCallback<*>) {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        if (delegate != null) {
            delegate.removeCallback(callback)
        }
    }

    /**
     * The fallback is true: a wrapper without a delegate reports empty.
     */
    override fun isEmpty(): Boolean {
        val delegate: ChatSyncHandler? = this.delegateRef.get()
        return if (delegate != null) delegate.isEmpty() else true
    }
}
