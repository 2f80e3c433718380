/*
 * Checks the wallet entry from the chats screen: the wallet button on the DialogsActivity action
 * bar swaps the current tab to DeWalletFragment, which lists the three seed coins while the
 * TabFragment stays on top. Receive then opens the QR screen for the wallet's own address.
 */
package com.soldelio.home.wallet

import app.wallet.ui.CoinHoldingView
import com.soldelio.home.TabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.R
import org.telegram.ui.DialogsActivity
import org.telegram.ui.LaunchActivity
import testing.all
import testing.createWallet
import testing.signInToWallet
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class DeWalletFragmentTest {
    @Test
    fun theChatsScreenOpensTheWalletHomeOverTheTabBarWithTheSeedCoinsAndReceive() {
        val wallet = signInToWallet()
        createWallet(wallet, "Good1Pass!")
        val home = LaunchActivity.liliil() as TabFragment
        (home.getCurrentTabFragment() as DialogsActivity).actionBar.findViewById<android.view.View>(R.id.dialogs_wallet).performClick()
        // A screen of the home tabs: the tab bar stays below it.
        val walletHome = home.getCurrentTabFragment() as DeWalletFragment
        // Three rows, one for each seed coin of the new wallet.
        waitUntil { walletHome.fragmentView!!.all(CoinHoldingView::class.java).size == 3 }
        // The wallet home replaced the tab's content, not the TabFragment itself.
        assertTrue(LaunchActivity.liliil() is TabFragment)

        // With a password, Receive opens the address QR.
        walletHome.fragmentView!!.findViewById<android.view.View>(R.id.button_1).performClick()
        waitUntil { LaunchActivity.liliil() is ChainReceiveQrFragment }
        // The QR screen's "address" argument must be the wallet's own address.
        assertEquals(wallet.getWalletInfo().value.address, (LaunchActivity.liliil() as ChainReceiveQrFragment).arguments!!.getString("address"))
    }
}
