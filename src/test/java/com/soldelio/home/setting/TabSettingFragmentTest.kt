/*
 * Exercises the settings tab on a tall 360x1200dp screen. The header shows the signed-in number,
 * and each row opens its screen. The Debug row follows the test-net flag, and Add Account logs
 * into the next account slot. The bar's icon and the header handle theme, status and account
 * packing. showTab idles the main looper before and after presenting TabSettingFragment, so its
 * views exist before any tapText. The screen extension reads the last fragment of the action bar
 * layout, and onBackPressed returns to the tab between taps.
 */
package com.soldelio.home.setting

import android.os.Looper
import app.accounts.UserStatusView
import app.testnet.TestNetManager
import com.soldelio.about.DeAboutFragment
import com.soldelio.debug.DebugSettingFragment
import com.soldelio.setting.DeSettingFragment
import com.soldelio.setting.tab.TabShowSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.telegram.messenger.MessagesController
import org.telegram.messenger.UserConfig
import org.telegram.messenger.UserObject
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ThemeActivity
import org.telegram.tgnet.TLRPC
import org.telegram.ui.CallLogActivity
import org.telegram.ui.ChatActivity
import org.telegram.ui.InviteContactsActivity
import org.telegram.ui.LaunchActivity
import org.telegram.ui.LoginActivity
import org.telegram.ui.ProfileActivity
import testing.findText
import testing.startAndSignIn
import testing.tapText

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class TabSettingFragmentTest {

    /**
     * Defaults to a newly signed-in activity; pass an existing one to show the tab again on that
     * same activity.
     */
    private fun showTab(activity: LaunchActivity = startAndSignIn()): LaunchActivity {
        // Idling first lets the sign-in's pending main-thread work finish before the tab is
        // presented.
        shadowOf(Looper.getMainLooper()).idle()
        activity.actionBarLayout.presentFragment(TabSettingFragment(), false)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Each tap's destination is checked through this extension, so only the fragment on top of the
     * stack counts.
     */
    private val LaunchActivity.screen get() = actionBarLayout.lastFragment

    @Test
    fun headerShowsSignedInUserAndRowsOpenTheirScreens() {
        // The flag is cached for the process, which the tests of this class share.
        TestNetManager.saveTestNet(false)
        val activity = showTab()
        val root = activity.window.decorView
        // The header must show the signed-in account's number as plain text.
        assertNotNull(root.findText("+15550100"))
        // No Debug row while the test-net flag is off.
        assertNull(root.findText("Debug Setting"))

        root.tapText("Calls")
        assertTrue(activity.screen is CallLogActivity)
        // Every row check ends with a back press, so the next tapText finds its row on the tab
        // again.
        activity.onBackPressed()
        root.tapText("Saved Messages")
        // Saved Messages is checked by its bar title, because the opened screen's class is not
        // asserted here.
        assertEquals("Saved Messages", activity.screen.actionBar.title)
        activity.onBackPressed()
        // No wallet bot in the attachment menu: its link opens in the app.
        root.tapText("Wallet")
        assertEquals("wallet", activity.screen.actionBar.title)
        activity.onBackPressed()
        root.tapText("Invite Friends")
        assertTrue(activity.screen is InviteContactsActivity)
        activity.onBackPressed()
        root.tapText("Support")
        assertEquals("example_support", (activity.screen as ChatActivity).actionBar.title)
        activity.onBackPressed()
        root.tapText("About")
        assertTrue(activity.screen is DeAboutFragment)
        activity.onBackPressed()

        // The host's settings screen lists the settings hub and the tabs page.
        root.tapText("Settings")
        assertTrue(activity.screen is ProfileActivity)
        // These taps find their rows inside ProfileActivity, the host's settings screen.
        root.tapText("Soldelio")
        assertTrue(activity.screen is DeSettingFragment)
        activity.onBackPressed()
        // Back from DeSettingFragment returns to the host's settings screen, where the Tabs row is
        // tapped.
        root.tapText("Tabs")
        assertTrue(activity.screen is TabShowSettingFragment)
    }

    @Test
    fun debugRowShowsWhileTestNetIsOn() {
        val activity = startAndSignIn()
        // The flag is set after sign-in but before showTab, so it is already on when the tab is
        // built.
        TestNetManager.saveTestNet(true)
        showTab(activity)
        activity.window.decorView.tapText("Debug Setting")
        assertTrue(activity.screen is DebugSettingFragment)
    }

    @Test
    fun addAccountSignsIntoTheNextSlotAndAnAccountTapSwitchesToIt() {
        val activity = showTab()
        activity.window.decorView.tapText("Add Account")
        val login = activity.screen as LoginActivity
        // The new login uses account slot 1.
        assertEquals(1, login.currentAccount)

        // Giving slot 1 a current user turns it into a signed-in account, which the rebuilt tab
        // lists by first name.
        UserConfig.getInstance(1).setCurrentUser(TLRPC.TL_user().apply { id = 77; first_name = "Second" })
        activity.onBackPressed()
        showTab(activity)
        activity.window.decorView.tapText("Second")
        assertEquals(1, UserConfig.selectedAccount)
        // After switching, the stack holds a single fragment.
        assertEquals(1, activity.actionBarLayout.fragmentsStack.size)
    }

    @Test
    fun themeIconSwitchesDayNightAndLongPressOpensThemes_headerPicksAStatusAndPacksAccountsUp() {
        val activity = showTab()
        val bar = activity.screen.actionBar
        // The theme icon is taken as the bar's one long-clickable child; first() throws if there
        // is none.
        val icon = (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.isLongClickable }
        icon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // One click must leave the night theme active, read through Theme.ii1iiil1().lliiil().
        assertEquals("De Night", Theme.ii1iiil1().lliiil())
        icon.performLongClick()
        assertTrue(activity.screen is ThemeActivity)
        activity.onBackPressed()

        val root = activity.window.decorView
        // The header is the parent of the number's text view; the cast fails if that parent is not
        // a UserStatusView.
        val header = root.findText("+15550100")!!.parent as UserStatusView
        header.showEmojiPicker()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.tapText("Status 5002")
        // Picking the popup's entry sets the current user's emoji status document id to 5002.
        assertEquals(5002L, UserObject.getEmojiStatusDocumentId(UserConfig.getInstance(UserConfig.selectedAccount).currentUser))

        header.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping the header stores account_pack_up as true in the global main settings and hides
        // the Add Account row.
        assertTrue(MessagesController.getGlobalMainSettings().getBoolean("account_pack_up", false))
        assertTrue(!root.findText("Add Account")!!.isShown)
    }
}
