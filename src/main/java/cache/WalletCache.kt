/*
 * Keeps one WalletCache per account slot and holds its state in MutableStateFlows. loadChain picks
 * a chain, and refresh or requestWallet fetch the user and wallet. apply, setUser and setWallet
 * then spread each answer over the user, wallet, token and lock-deadline flows. Every backend
 * operation goes through request, which launches on scope, runs the call in io and brackets it
 * with the callback's onStart, onResult and onFinish. Wallet loads also notify the registered
 * listeners and are tracked as walletJob. lockWallet cancels that load and resets everything
 * except the chain to its defaults.
 */
package cache

import android.os.SystemClock
import api.service.WalletApi
import app.startupconfig.AppConfigManager
import app.util.AddressCallback
import app.wallet.cache.ChatSyncHandler
import com.soldelio.api.bean.UserWalletInfo
import com.soldelio.api.bean.WalletInfo
import com.soldelio.api.bean.WalletTokenInfo
import com.soldelio.api.server.BackupRequest
import com.soldelio.api.server.GetUserWalletResponse
import com.soldelio.api.server.GetWalletKeyRequest
import com.soldelio.api.server.GetWalletRequest
import com.soldelio.api.server.GetWalletTokensRequest
import com.soldelio.api.bean.TxResult
import com.soldelio.api.bean.TxSendInfo
import com.soldelio.api.server.GetTxStatusRequest
import com.soldelio.api.server.SendCoinConfirmRequest
import com.soldelio.api.server.SendCoinRequest
import com.soldelio.easygson.GsonUtils
import android.util.Base64
import kotlinx.coroutines.delay
import com.soldelio.config.app.ChainData
import errors.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import presenter.BaseChatPresenter

/**
 * The wallet service of one account: the chain, the user's wallet state, the wallet and its tokens
 * from the backend, as state flows; password checks, the key, the backup mark and sending.
 * Lock ends are elapsedRealtime deadlines made from the remaining times the backend answers.
 */
class WalletCache private constructor(val account: Int) : BaseChatPresenter(), ChatSyncHandler {

    /**
     * Built on first access through getService, so no service object exists until the first
     * request runs.
     */
    private val api by lazy { getService(WalletApi::class.java) }

    /**
     * Starts as a default WalletInfo rather than null, so readers always have a value; lockWallet
     * restores this default.
     */
    private val walletFlow = MutableStateFlow(WalletInfo(isDefault = true))
    private val chainFlow = MutableStateFlow<ChainData?>(null)
    /**
     * isDefault here means no user state has been loaded yet; isReady and hasCachedState test it.
     */
    private val userFlow = MutableStateFlow(UserWalletInfo(isDefault = true))
    /** The held tokens of the wallet. */
    val tokenItems = MutableStateFlow<List<WalletTokenInfo>>(emptyList())
    /**
     * Both lock ends are elapsedRealtime deadlines, where 0 means no lock; setUser recomputes them
     * from every user state it stores.
     */
    private val newDeviceLockEnd = MutableStateFlow(0L)
    private val passwordLockEnd = MutableStateFlow(0L)
    /**
     * Told about wallet loads only, not other jobs. request iterates a copy, so a listener that
     * adds or removes itself mid-loop does not disturb the iteration.
     */
    private val listeners = ArrayList<AddressCallback<*>>()
    /**
     * The latest wallet load, set by request. refresh and isLoadingMore check it, and lockWallet
     * cancels it.
     */
    private var walletJob: Job? = null
    private var tokensJob: Job? = null
    /** Transfers sent whose status is not final yet. */
    private val pendingTx = LinkedHashSet<String>()

    /**
     * Locked while the later of the two deadlines is still ahead of the clock. With a deadline of
     * 5000 and a clock of 4000 it stays locked for one more second; with both deadlines 0 it is
     * never locked.
     */
    override fun isLocked(): Boolean = maxOf(newDeviceLockEnd.value, passwordLockEnd.value) > SystemClock.elapsedRealtime()

    /**
     * Requires both a chosen chain and a loaded, non-default user state.
     */
    override fun isReady(): Boolean = chainFlow.value != null && !userFlow.value.isDefault

    /** The wallet (and its first tokens) is still loading. */
    fun isLoadingMore(): Boolean = walletJob?.isActive == true

    fun isLoadingTokens(): Boolean = tokensJob?.isActive == true

    fun hasPassword(): Boolean = userFlow.value.hasPassword

    fun needCreatePassword(): Boolean = !userFlow.value.hasPassword

    fun needBackup(): Boolean = walletFlow.value.needBackup()

    override fun getWalletInfo(): StateFlow<WalletInfo> = walletFlow

    override fun getState(): StateFlow<ChainData?> = chainFlow

    override fun getUserInfo(): StateFlow<UserWalletInfo?> = userFlow

    override fun getCachedInfo(): StateFlow<UserWalletInfo> = userFlow

    override fun getBalance(): StateFlow<Long> = newDeviceLockEnd

    override fun getLatestBalance(): StateFlow<Long> = passwordLockEnd

    override fun hasCachedState(): Boolean = !userFlow.value.isDefault

    override fun isEmpty(): Boolean = walletFlow.value.walletId == null

    override fun addCallback(callback: AddressCallback<*>) {
        listeners.add(callback)
    }

    override fun removeCallback(callback: AddressCallback<*>) {
        listeners.remove(callback)
    }

    /** Picks the first chain the config accepts wallets on, then loads the wallet. */
    fun loadChain() {
        val chains = AppConfigManager.getInstance().getSupportChains()
        // Prefers a chain that accepts wallets and falls back to the first chain; with an empty
        // list it returns without setting a chain or loading.
        chainFlow.value = chains.firstOrNull { it.walletAcceptable } ?: chains.firstOrNull() ?: return
        // chainFlow is set by now, so refresh takes its requestWallet branch instead of calling
        // back into loadChain.
        refresh()
    }

    override fun refresh() {
        // With no chain yet, loadChain chooses one and calls back here; otherwise a load that is
        // already running is not started again.
        if (chainFlow.value == null) {
            loadChain()
        } else if (walletJob?.isActive != true) {
            requestWallet(null)
        }
    }

    override fun requestWallet(callback: AddressCallback<Any?>?): Job? {
        val chain = chainFlow.value ?: return null
        // Returns null with no chain. The chain captured here goes to apply, which drops the
        // answer if another chain was selected in the meantime.
        return request(callback, true) { apply(io { api.userWallet(GetWalletRequest(chain.chainId)) }, chain) }
    }

    override fun queryBalance(callback: AddressCallback<Any?>?): Job? {
        val wallet = walletFlow.value
        // Without a wallet id there are no tokens to query, so no job starts and isLoadingTokens
        // keeps its previous job.
        if (wallet.walletId == null) return null
        val job = request(callback, false) {
            // Sends the current token list, and applies only the returned wallet whose id matches
            // the current one, which replaces both the wallet and its tokens.
            val answer = io { api.walletTokens(GetWalletTokensRequest(tokenItems.value)) }
            answer.wallets?.firstOrNull { it.walletId == walletFlow.value.walletId }?.let { setWallet(it) }
        }
        tokensJob = job
        return job
    }

    override fun sendPayment(password: String, callback: AddressCallback<Any?>?): Job? {
        val chain = chainFlow.value ?: return null
        return request(callback, true) {
            // Sends no wallet id, because none exists yet. This runs as a wallet load, and the
            // answer is applied exactly as in requestWallet.
            apply(io { api.createWallet(GetWalletKeyRequest(chain.chainId, null, password)) }, chain)
        }
    }

    /** Creates the wallet for a password; the result tells whether it worked. */
    fun createWallet(password: String, onResult: (Result<*>) -> Unit): Job? =
        sendPayment(password, object : AddressCallback<Any?> {
            // Turns the callback pair into a Result: success carries the answer, which may be
            // null, and failure carries the error.
            override fun onResult(result: Any?, error: Throwable?) {
                onResult(if (error == null) Result.success(result) else Result.failure<Any?>(error))
            }
        })

    override fun unlock(password: String, callback: AddressCallback<String>?): Job? {
        val chain = chainFlow.value ?: return null
        return request(callback, false) {
            // A wallet returned with the key updates the wallet state, and a missing key becomes
            // an ApiException, so a success never delivers a null key.
            val answer = io { api.walletKey(GetWalletKeyRequest(chain.chainId, walletFlow.value.walletId, password)) }
            answer.wallet?.let { setWallet(it) }
            answer.data ?: throw ApiException()
        }
    }

    /** Marks the wallet's key as backed up; the result is whether the backend took it. */
    fun startSession(callback: AddressCallback<Boolean>?): Job? {
        // The id is captured first, and the backup mark is set only if that same wallet is still
        // current when the answer arrives, so a reset or switch during the call is left alone.
        val walletId = walletFlow.value.walletId ?: return null
        return request(callback, false) {
            val done = io { api.backup(BackupRequest(walletId)) }.success
            if (done && walletFlow.value.walletId == walletId) walletFlow.value = walletFlow.value.copy(isBackup = true)
            done
        }
    }

    /** The answer is the SendCoinResponse: the quote id, and the certificate and signature (data, "cert.sig" in base64url). */
    override fun transfer(arriveAddress: String, coinType: Int, memo: String?, amount: String, callback: AddressCallback<Any?>?): Job? {
        val walletId = walletFlow.value.walletId ?: return null
        // Eight random bytes encoded as base64url without padding or wrapping always give an
        // 11-character nonce.
        val nonce = Base64.encodeToString(ByteArray(8).also { java.security.SecureRandom().nextBytes(it) }, NONCE_FLAGS)
        // The send details travel as a JSON string inside SendCoinRequest.
        val send = TxSendInfo(walletId, arriveAddress, coinType, memo, amount, nonce)
        return request(callback, false) { io { api.sendCoin(SendCoinRequest(walletId, GsonUtils.toJSONString(send))) } }
    }

    /**
     * Sends the quoted transfer (code: the quote id, with its certificate and signature) to target,
     * then reads its status back until it is final; the answer is the final TxResult.
     */
    override fun confirmTransfer(
        password: String, code: String?, clientNonce: ByteArray, serverNonce: ByteArray,
        count: String, unit: String, target: String, callback: AddressCallback<Any?>?
    ): Job? {
        // Without a quote id there is nothing to confirm, so no job starts.
        val queryId = code ?: return null
        // The certificate and signature bytes are encoded with the same base64url flags as the
        // nonce.
        val data = mapOf("password" to password, "certificate" to Base64.encodeToString(clientNonce, NONCE_FLAGS),
            "signature" to Base64.encodeToString(serverNonce, NONCE_FLAGS), "amount" to count, "ticker" to unit, "target" to target)
        return request(callback, false) {
            var result = io { api.confirmSend(SendCoinConfirmRequest(queryId, GsonUtils.toJSONString(data))) }.result
            // Marked pending before polling so hasPendingTx reports it; the finally block removes
            // it again on success, error or cancellation.
            pendingTx.add(queryId)
            try {
                var tries = 0
                // Makes at most 30 status reads: the first runs at once and each later one waits a
                // second, giving up to 29 seconds of delay plus call time. If the confirm answer
                // is already final, no read runs.
                while (result?.isFinished() != true && tries++ < 30) {
                    if (tries > 1) delay(1000)
                    result = io { api.txStatus(GetTxStatusRequest(listOf(queryId))) }.results?.firstOrNull { it.queryId == queryId }
                }
            } finally {
                pendingTx.remove(queryId)
            }
            // Reached once polling ends, so the wallet reloads as its own job before the outcome
            // is judged, including for failed transfers.
            requestWallet(null)
            // Anything other than a successful result, including null or a result still unfinished
            // after 30 reads, becomes an ApiException carrying txDetail's reason if there is one.
            if (result?.isSuccess() != true) throw ApiException(result?.txDetail?.reason)
            result
        }
    }

    override fun hasPendingTx(): Boolean = pendingTx.isNotEmpty()

    override fun lockWallet() {
        // Cancelling first stops a running load from writing the old account's answer back.
        // chainFlow is kept, so the next refresh goes straight to requestWallet.
        walletJob?.cancel()
        walletFlow.value = WalletInfo(isDefault = true)
        userFlow.value = UserWalletInfo(isDefault = true)
        tokenItems.value = emptyList()
        newDeviceLockEnd.value = 0L
        passwordLockEnd.value = 0L
    }

    private fun apply(answer: GetUserWalletResponse, chain: ChainData) {
        // Drops an answer that belongs to a chain no longer selected.
        if (chainFlow.value?.chainId != chain.chainId) return
        answer.userWallet?.let { setUser(it) }
        // With no wallet on this chain, a WalletInfo carrying only the chainId replaces any
        // previous wallet.
        setWallet(answer.wallets?.firstOrNull { it.chainId == chain.chainId } ?: WalletInfo(chainId = chain.chainId))
    }

    private fun setWallet(wallet: WalletInfo) {
        walletFlow.value = wallet
        // The tokens always follow the wallet just set, and a wallet without a token list clears
        // them.
        tokenItems.value = wallet.walletTokens ?: emptyList()
    }

    private fun setUser(user: UserWalletInfo) {
        userFlow.value = user
        // Each deadline is the local save time plus the backend's remaining time: saved at 10000
        // with 30000 ms left gives 40000. A null or non-positive remaining time gives 0, meaning
        // no lock.
        newDeviceLockEnd.value = deadline(user.localSaveTime, user.loginRemainMs)
        passwordLockEnd.value = deadline(user.localSaveTime, user.wrongRemainMs)
    }

    private fun deadline(from: Long, remainMs: Long?): Long = if (remainMs != null && remainMs > 0) from + remainMs else 0L

    /** A wrong password: the count and the lock it started are kept in the user's state. */
    private fun onWrongPassword(e: ChatSyncHandler.WrongCountException) {
        // Stamps the remaining time with the current clock, so passwordLockEnd becomes now plus
        // remainMs, or 0 while attempts remain.
        setUser(userFlow.value.copy(wrongCount = e.count, wrongTotalCount = e.total, wrongRemainMs = e.remainMs,
            localSaveTime = SystemClock.elapsedRealtime()))
    }

    /**
     * Runs the call in the presenter's context and resumes the caller with its result or its
     * exception.
     */
    private suspend fun <T> io(call: suspend () -> T): T = withContext(context) { call() }

    /**
     * Runs one job on the main thread (its backend calls in io): onStart, then onResult with its
     * answer or error, then onFinish. A wallet load also tells the listeners. The state it sets
     * reaches the flows' collectors after the callback (screens that close on a wallet change).
     */
    private fun <T> request(callback: AddressCallback<in T>?, walletLoad: Boolean, call: suspend () -> T): Job {
        val job = scope.launch {
            // Listeners hear onStart before the job's own callback, and onFinish after it.
            if (walletLoad) listeners.toList().forEach { it.onStart() }
            callback?.onStart()
            try {
                val result = call()
                callback?.onResult(result, null)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // A WrongCountException updates the stored counts and lock deadline before the
                // callback sees the error.
                if (e is ChatSyncHandler.WrongCountException) onWrongPassword(e)
                callback?.onResult(null, e)
            } finally {
                callback?.onFinish()
                if (walletLoad) listeners.toList().forEach { it.onFinish() }
            }
        }
        // Assigned after launch returns; refresh, isLoadingMore and lockWallet read it.
        if (walletLoad) walletJob = job
        return job
    }

    companion object {
        /**
         * Ten slots indexed by account, so only accounts 0 to 9 fit.
         */
        private val instances = arrayOfNulls<WalletCache>(10)
        private const val NONCE_FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

        /**
         * Synchronized so two threads cannot both create an instance for the same account.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(account: Int): WalletCache = instances[account] ?: WalletCache(account).also { instances[account] = it }
    }
}
