/*
 * Enters wrong passwords on the settings key row until the wallet locks. Four wrong tries each
 * report the attempts left, the fifth closes the sheet, and the key row then opens
 * WalletTipsFragment with a countdown. The wallet's cached wrong count and its walletId are
 * checked afterwards.
 */
package com.soldelio.home.wallet

import android.os.SystemClock
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.telegram.messenger.R
import passworddialog.PasswordDialog
import testing.createWallet
import testing.present
import testing.signInToWallet
import testing.topFragment
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class WalletLockTest {
    @Test
    fun wrongPasswordsAreCountedThenLockTheKeyWithACountdown() {
        val wallet = signInToWallet()
        createWallet(wallet, "Good1Pass!")
        present(DeWalletSettingFragment())
        val keyRow = (topFragment().fragmentView as ViewGroup).getChildAt(1)
        keyRow.performClick()
        val sheet = ShadowDialog.getLatestDialog() as PasswordDialog
        // Each wrong password counts (every later Confirm is taken too) and tells the attempts left.
        for (left in 4 downTo 1) {
            sheet.inputField.setText("Wrong1Pass!")
            sheet.binding.sure.performClick()
            waitUntil { sheet.binding.warn.text.contains("$left attempts left") }
        }
        sheet.inputField.setText("Wrong1Pass!")
        // The fifth wrong password closes the sheet instead of warning.
        sheet.binding.sure.performClick()
        waitUntil { !sheet.isShowing }
        // The value read must be later than the current elapsedRealtime.
        assertTrue(wallet.getLatestBalance().value > SystemClock.elapsedRealtime())

        // Locked: the key row now shows the wrong-password lock with its countdown.
        keyRow.performClick()
        val tips = topFragment()
        assertTrue(tips is WalletTipsFragment)
        val countdown = tips.fragmentView.findViewById<TextView>(R.id.other_des).text.toString()
        // Almost no time has passed since the lock, so the countdown still reads 1 h 59 min.
        assertTrue(countdown, countdown.startsWith("Please wait 1 h 59 min"))
        // All five wrong tries were counted.
        assertEquals(5, wallet.getCachedInfo().value.wrongCount)
        // Locking keeps the wallet: its walletId is still set.
        assertFalse(wallet.getWalletInfo().value.walletId.isNullOrEmpty())
    }
}
