/*
 * Opens settings pages in a freshly set-up launcher activity and taps rows by their text. It
 * checks both the values kept in the key-value store and what the screen shows afterwards. Choice
 * lists are answered through the latest dialog Robolectric recorded. Posted listens on the global
 * NotificationCenter to count the change notices a page sends.
 */
package com.soldelio.setting

import android.os.Looper
import app.settings.AppSettings
import com.soldelio.setting.folders.TabShowFoldersFragment
import com.soldelio.setting.tab.TabShowSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.telegram.messenger.NotificationCenter
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.LaunchActivity
import storage.StorageHolder
import testing.Posted
import testing.findText
import testing.tapText

@RunWith(RobolectricTestRunner::class)
class SettingsPagesTest {
    /**
     * Built once per test, since JUnit makes a new instance for each one. setup() takes the
     * activity through create, start and resume.
     */
    private val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
    private val screen get() = activity.window.decorView
    /**
     * Read anew on each use. The !! makes a missing store fail the test at once.
     */
    private val stored get() = StorageHolder.storage.mmkv()!!

    /**
     * Presents the page without animation and drains the main looper, so its rows exist before any
     * tap.
     */
    private fun open(page: BaseFragment) {
        activity.actionBarLayout.presentFragment(page, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Taps the option in the most recently shown dialog, where each choice list opens.
     */
    private fun pick(option: String) = ShadowDialog.getLatestDialog().window!!.decorView.tapText(option)

    @Test
    fun hubOpensMessagesAndDownloadWhoseChoicesAreStoredAndShown() {
        open(DeSettingFragment())
        screen.tapText("Messages")
        screen.tapText("Close camera preview")
        assertTrue(stored.getBoolean("close_preview_camera", false))
        screen.tapText("Sticker size")
        pick("50%")
        // The store keeps a number, not the label: "50%" is saved as 1. The -1 default shows up
        // only if nothing was saved.
        assertEquals(1, stored.getInt("de_sticker_size", -1))
        assertNotNull(screen.findText("50%"))
        activity.onBackPressed()

        screen.tapText("Download")
        screen.tapText("Download boost")
        pick("20x")
        // Likewise "20x" is kept as 4, and the row then shows the label again.
        assertEquals(4, stored.getInt("de_download_level", -1))
        assertNotNull(screen.findText("20x"))
        screen.tapText("Resume all downloads automatically")
        assertFalse(AppSettings.getAutoResumeAllDownload())
        activity.onBackPressed()

        screen.tapText("Bots")
        screen.tapText("Hide ads in bot chats")
        assertFalse(stored.getBoolean("de_close_ad_in_bot_chat", true))
    }

    @Test
    fun foldersHideAllIsSavedOnLeavingAndPostsTheFolderChange() {
        val posted = Posted(NotificationCenter.getGlobalInstance(), NotificationCenter.allChatFolderChange)
        open(TabShowFoldersFragment())
        screen.tapText("Hide \"All chats\"")
        // The hide choice is written only when the page is left. The back press and looper drain
        // therefore come before the checks, which expect exactly one folder-change post.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AppSettings.isShowAllChatFolder)
        assertFalse(stored.getBoolean("de_show_all_chat_folder", true))
        assertEquals(1, posted.args.size)
    }

    @Test
    fun contactsTabRowIsBoundAndTogglesTheStoredFlag() {
        val posted = Posted(NotificationCenter.getGlobalInstance(), NotificationCenter.appTabContactsChange)
        open(TabShowSettingFragment())
        screen.tapText("Show contacts tab")
        // Unlike the folders page, this flag is written on the tap itself, with one tab-change
        // post.
        assertFalse(stored.getBoolean("de_contacts_tab", true))
        assertEquals(1, posted.args.size)
    }
}
