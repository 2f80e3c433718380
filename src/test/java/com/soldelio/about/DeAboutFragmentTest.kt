/*
 * Drives the About screen inside a real LaunchActivity on a tall screen, so every row is laid out
 * at once. The init block presents DeAboutFragment and idles the main looper, so each test starts
 * on the settled screen. One test taps the community, share, rate and mail rows and checks the
 * in-app chat, the chooser intent, the market link and the clipboard copy. The other opens the
 * debug screen with eleven fast logo taps and exercises its rows.
 */
package com.soldelio.about

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import java.time.Duration
import app.testnet.TestNetManager
import com.soldelio.debug.DebugSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ChatActivity
import org.telegram.ui.LaunchActivity
import storage.StorageHolder
import testing.findText
import testing.tapText

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class DeAboutFragmentTest {
    /**
     * Built afresh for every test, since JUnit creates a new instance of the class for each test
     * method.
     */
    private val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
    /**
     * A getter, so the decor view is read again at each use.
     */
    private val screen get() = activity.window.decorView

    init {
        activity.actionBarLayout.presentFragment(DeAboutFragment(), false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun rowsOpenCommunityInAppShareAndStoreAndTheMailIsCopiedWithoutAMailApp() {
        assertNotNull(screen.findText("1.1.0.2"))
        screen.tapText("Community")
        assertEquals("+ExampleInvite", (activity.actionBarLayout.lastFragment as ChatActivity).actionBar.title)
        // Goes back from the chat so the next rows are tapped on the About screen.
        activity.onBackPressed()
        screen.tapText("Share with friends")
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        screen.tapText("Rate us")
        assertEquals("market", shadowOf(activity).nextStartedActivity.data!!.scheme)

        // The mail row is reached through its sibling text, and the view clicked is about_others_4
        // inside the same parent.
        val about = screen.findText("Tell us what you think")!!.parent as ViewGroup
        about.findViewById<android.view.View>(org.telegram.messenger.R.id.about_others_4).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("support@app.example", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("support@app.example copied to the clipboard", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun elevenFastLogoTapsOpenDebugWhoseRowsListAppIdAndClearTheStores() {
        val logo = screen.findText("Soldelio")!!.parent as ViewGroup
        val image = logo.getChildAt(0)
        repeat(11) { image.performClick() }
        // Idling lets the transition to the debug screen finish before the top fragment is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.actionBarLayout.lastFragment is DebugSettingFragment)

        assertNotNull(screen.findText("local-app-hash"))
        // Seeds a key so that its absence afterwards proves the clear row ran.
        StorageHolder.storage.mmkv()!!.putBoolean("bot_auth", true)
        screen.tapText("clear ca bot auto")
        assertFalse(StorageHolder.storage.mmkv()!!.containsKey("bot_auth"))
        assertEquals("Done", ShadowToast.getTextOfLatestToast())
        screen.tapText("test net")
        assertTrue(TestNetManager.isTestNet)
        // Auto theme switching turns night on after 8 s and back to day 8 s later.
        screen.tapText("auto check theme")
        // idleFor moves the looper clock forward, firing the delayed theme switches without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertTrue(Theme.i1iiil())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertFalse(Theme.i1iiil())
    }
}
