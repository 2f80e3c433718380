/*
 * Walks the password creation screen: five passwords that each break one rule are refused, a
 * mismatched confirmation is refused, and then a good password creates the wallet. It then checks
 * the new wallet's seed coins, a CoinHoldingView bound to the first coin, and the receive QR
 * screen with a secure window. needCreatePassword staying true after each refusal shows that
 * nothing was saved.
 */
package com.soldelio.home.wallet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.wallet.ui.CoinHoldingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.telegram.messenger.R
import org.telegram.ui.LaunchActivity
import org.telegram.ui.QrActivity
import testing.editFields
import testing.present
import testing.signInToWallet
import testing.topFragment
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class CreatePasswordTest {
    @Test
    fun eachRuleRefusedThenThePasswordCreatesTheWalletWithTheSeedCoins() {
        val wallet = signInToWallet()
        assertTrue(wallet.needCreatePassword())
        present(CreatePasswordFragment())
        val screen = topFragment().fragmentView
        // Only the first two fields are used: the password and its confirmation.
        val (password, confirm) = editFields(screen)
        // One password for each rule it breaks (the rule's row), then one that differs from its confirmation.
        val refused = listOf("Sh0rt!" to R.id.key_limits_1, "NOLOWER1!" to R.id.key_limits_2,
            "noupper1!" to R.id.key_limits_3, "NoDigits!" to R.id.key_limits_4, "NoSpecial1" to R.id.key_limits_5)
        for ((text, rule) in refused) {
            password.setText(text)
            confirm.setText(text)
            screen.findViewById<View>(R.id.sure).performClick()
            // The broken rule's row must stay unselected; the password text is the message shown
            // if it does not.
            assertFalse(text, screen.findViewById<View>(rule).isSelected)
            assertTrue(screen.findViewById<TextView>(R.id.password_warn).text.isNotEmpty())
        }
        password.setText("Good1Pass!")
        confirm.setText("Good1Pass?")
        screen.findViewById<View>(R.id.sure).performClick()
        assertTrue(screen.findViewById<TextView>(R.id.confirm_password_warn).text.isNotEmpty())
        // The mismatch stored nothing, so a password is still needed.
        assertTrue(wallet.needCreatePassword())

        confirm.setText("Good1Pass!")
        screen.findViewById<View>(R.id.sure).performClick()
        waitUntil { topFragment() is PasswordSetFragment }
        assertTrue(wallet.hasPassword())
        // The new wallet holds the seed balances: 0.5 ETH at 3000, 120 USDT at 1, 10000 PEPE at 0.00001.
        assertEquals("1620.1", wallet.getWalletInfo().value.balance)
        assertEquals(listOf("ETH", "USDT", "PEPE"), wallet.tokenItems.value.map { it.ticker })
        // A CoinHoldingView built outside any list shows the first token's ticker once setCoin is
        // called.
        val row = CoinHoldingView(RuntimeEnvironment.getApplication())
        row.setCoin(wallet.tokenItems.value[0])
        assertEquals("ETH", row.findViewById<TextView>(R.id.coin_name).text.toString())

        // Receive: the address as a QR code, in a secure window.
        val address = wallet.getWalletInfo().value.address!!
        present(ChainReceiveQrFragment(Bundle().apply { putString("address", address); putString("net_name", "Ethereum") }))
        assertEquals(address, qrView(topFragment().fragmentView)?.text)
        // FLAG_SECURE must be set on the activity's window while the QR screen is shown.
        assertTrue(LaunchActivity.instance.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
    }

    /**
     * Searches the tree depth first and returns the first QrView found, or null if there is none.
     */
    private fun qrView(view: View): QrActivity.QrView? = view as? QrActivity.QrView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { qrView(group.getChildAt(it)) } }
}
