/*
 * Describes one account's wallet service, which WalletCache implements. State is loaded with
 * refresh or requestWallet and read through StateFlows. Password, balance and transfer operations
 * each return a nullable Job and report through an optional AddressCallback. Sending takes two
 * steps: transfer obtains a quote, and confirmTransfer sends that quote with the password.
 */
package app.wallet.cache

import app.util.AddressCallback
import com.soldelio.api.bean.UserWalletInfo
import com.soldelio.api.bean.WalletInfo
import com.soldelio.config.app.ChainData
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

/**
 * The wallet service.
 */
interface ChatSyncHandler {
    /** A wrong-password or new-device lock is running. */
    fun isLocked(): Boolean
    /** The chain and the user's wallet state have been loaded. */
    fun isReady(): Boolean
    /** Checks the password and answers the wallet's key. */
    fun unlock(password: String, callback: AddressCallback<String>?): Job?
    fun getWalletInfo(): StateFlow<WalletInfo>
    /** Creates the wallet for a password. */
    fun sendPayment(password: String, callback: AddressCallback<Any?>?): Job?
    /** Told when each load starts (onStart) and ends (onFinish). */
    fun addCallback(callback: AddressCallback<*>)
    /**
     * In WalletCache this first picks a chain if none is set, and skips the call while a wallet
     * load is already running.
     */
    fun refresh()
    /** The chain the wallet is on. */
    fun getState(): StateFlow<ChainData?>
    /** Brings the wallet's tokens up to date. */
    fun queryBalance(callback: AddressCallback<Any?>?): Job?
    /** Loads the user's wallet state. */
    fun requestWallet(callback: AddressCallback<Any?>?): Job?
    /** A transfer sent whose status is not final yet. */
    fun hasPendingTx(): Boolean
    /**
     * In WalletCache this is the same flow as getCachedInfo, typed nullable here.
     */
    fun getUserInfo(): StateFlow<UserWalletInfo?>
    /** Asks a quote for sending amount of a token (coinType: 11 main-chain coin, 12 token at memo). */
    fun transfer(arriveAddress: String, coinType: Int, memo: String?, amount: String, callback: AddressCallback<Any?>?): Job?
    /** Forgets the loaded state (the user signed out). */
    fun lockWallet()
    /** The end of the new-device lock (elapsedRealtime; 0 for none). */
    fun getBalance(): StateFlow<Long>
    /** The end of the wrong-password lock (elapsedRealtime; 0 for none). */
    fun getLatestBalance(): StateFlow<Long>
    /** Sends a quoted transfer once the password checks. */
    fun confirmTransfer(
        password: String, code: String?, clientNonce: ByteArray, serverNonce: ByteArray,
        count: String, unit: String, target: String, callback: AddressCallback<Any?>?
    ): Job?
    fun hasCachedState(): Boolean
    /**
     * Holds the same state as getUserInfo without nullability; hasCachedState tells whether it
     * holds loaded data rather than the default.
     */
    fun getCachedInfo(): StateFlow<UserWalletInfo>
    /**
     * Undoes addCallback; removing a callback that was never added changes nothing.
     */
    fun removeCallback(callback: AddressCallback<*>)
    /**
     * In WalletCache this is true while the current wallet has a null walletId.
     */
    fun isEmpty(): Boolean

    /**
     * Too many wrong password attempts: count of total so far, and how long the wallet stays
     * locked (0 while attempts remain).
     */
    class WrongCountException(val count: Int, val total: Int, val remainMs: Long) :
        IOException("wrong password $count/$total, locked for $remainMs ms")
}
