/*
 * Backs up a new wallet's key: the settings key row asks for the password, a wrong one only warns,
 * and the right one opens BackupFragment. There the key shows only after the agreement tick and a
 * tap on the cover, and needBackup turns false. button_1's height in the window is read before and
 * after, so hiding the backup row must not move the buttons.
 */
package com.soldelio.home.wallet

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.telegram.messenger.R
import passworddialog.PasswordDialog
import testing.createWallet
import testing.present
import testing.signInToWallet
import testing.topFragment
import testing.waitAnimated
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class WalletBackupTest {
    @Test
    fun theRightPasswordRevealsTheKeyAndMarksTheBackupDone() {
        val wallet = signInToWallet()
        createWallet(wallet, "Good1Pass!")
        assertTrue(wallet.needBackup())
        val home = DeWalletFragment().also { present(it) }
        // Returns button_1's y position in the window; it is read now and again at the end.
        val buttonsAt = { IntArray(2).also { home.fragmentView.findViewById<View>(R.id.button_1).getLocationInWindow(it) }[1] }
        // Waiting for the row to show makes the first reading include it.
        waitAnimated { home.fragmentView.findViewById<View>(R.id.wallet_backup_container).isShown }
        val withBackupRow = buttonsAt()
        present(DeWalletSettingFragment())
        (topFragment().fragmentView as ViewGroup).getChildAt(1).performClick()
        val sheet = ShadowDialog.getLatestDialog() as PasswordDialog
        sheet.inputField.setText("Wrong1Pass!")
        sheet.binding.sure.performClick()
        // A wrong password writes a warning and leaves the settings screen on top.
        waitUntil { sheet.binding.warn.text.isNotEmpty() }
        assertTrue(topFragment() is DeWalletSettingFragment)
        sheet.inputField.setText("Good1Pass!")
        sheet.binding.sure.performClick()
        waitUntil { topFragment() is BackupFragment }

        // The key shows only once the agreement is ticked and the cover tapped.
        val backup = topFragment().fragmentView
        backup.findViewById<View>(R.id.backup).performClick()
        // Without the tick, tapping backup leaves the same screen on top.
        assertTrue(topFragment() is BackupFragment)
        backup.findViewById<View>(R.id.agree_check_root).performClick()
        backup.findViewById<View>(R.id.backup).performClick()
        val reveal = topFragment().fragmentView
        val cover = reveal.findViewById<View>(R.id.cover)
        assertTrue(cover.isShown)
        cover.performClick()
        assertFalse(cover.isShown)
        assertTrue(reveal.findViewById<View>(R.id.key).isShown)
        // The revealed key is 64 characters long.
        assertEquals(64, reveal.findViewById<TextView>(R.id.key_content).text.length)
        // Showing the key is what clears needBackup.
        waitUntil { !wallet.needBackup() }

        // Back on the wallet home, the hidden backup row keeps its one line: the buttons stay where they were.
        while (topFragment() !== home) home.parentActivity.onBackPressed()
        waitAnimated { !home.fragmentView.findViewById<View>(R.id.wallet_backup_container).isShown }
        assertEquals(withBackupRow, buttonsAt())
    }
}
