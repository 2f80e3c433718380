/*
 * Brings a test to a usable wallet. A new user signs in, and the startup config must list
 * supported chains before that account's wallet cache is refreshed. Both readiness and wallet
 * creation are awaited by polling. Screens are presented with the main looper idled, and edit
 * fields are gathered depth-first in child order.
 */
package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.startupconfig.AppConfigManager
import cache.WalletCache
import org.robolectric.Shadows.shadowOf
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.LaunchActivity

/** Signs a new user in and waits until the account's wallet state has loaded; returns the account's wallet. */
fun signInToWallet(): WalletCache {
    val account = signInWithProfile()
    waitUntil { AppConfigManager.getInstance().getSupportChains().isNotEmpty() }
    val wallet = WalletCache.getInstance(account)
    wallet.refresh()
    waitUntil { wallet.isReady() }
    return wallet
}

/** Creates the wallet for a password through the service and waits for it. */
fun createWallet(wallet: WalletCache, password: String) {
    // The callback is left empty, so completion is seen only by polling for both a password and a
    // wallet id.
    wallet.createWallet(password) {}
    waitUntil { wallet.hasPassword() && wallet.getWalletInfo().value.walletId != null }
}

/** Shows a screen on top of the app's fragment stack. */
fun present(fragment: BaseFragment) {
    LaunchActivity.instance.actionBarLayout.presentFragment(fragment, false)
    shadowOf(Looper.getMainLooper()).idle()
}

fun topFragment(): BaseFragment = LaunchActivity.instance.actionBarLayout.lastFragment

/** The edit fields under a view, in layout order. */
fun editFields(view: View): List<EditText> = when (view) {
    is EditText -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { editFields(view.getChildAt(it)) }
    else -> emptyList()
}
