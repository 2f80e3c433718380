/*
 * Starts LaunchActivity with no signed-in account and checks the intro. Start Messaging replaces
 * the intro with LoginActivity, and a phone number signs the account in and opens TabFragment.
 * With a German device locale, the intro offers German, and tapping that applies it and opens
 * login after a short delay.
 */
package com.soldelio.login.intro

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import com.soldelio.home.TabFragment
import org.telegram.ui.LaunchActivity
import org.telegram.ui.LoginActivity

@RunWith(RobolectricTestRunner::class)
class IntroActivityDeTest {

    private fun launch(): LaunchActivity {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Idling runs the work the launch posted, so the intro is in place before any assertion.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun startShowsIntroAndStartMessagingSignsInThroughLogin() {
        val activity = launch()
        val layout = activity.actionBarLayout
        assertTrue(layout.lastFragment is IntroActivityDe)
        assertEquals("Soldelio", activity.findViewById<TextView>(R.id.title).text.toString())
        val start = activity.findViewById<TextView>(R.id.start_message)
        assertEquals("Start Messaging", start.text.toString())

        start.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(layout.lastFragment is LoginActivity)
        // The intro is removed, so back does not return to it.
        assertEquals(1, layout.fragmentsStack.size)

        activity.findViewById<EditText>(R.id.login_phone).setText("+1 555 0100")
        activity.findViewById<TextView>(R.id.login_next).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the phone step and an idle, the selected account is activated and the tab screen
        // is on top.
        assertTrue(UserConfig.getInstance(UserConfig.selectedAccount).isClientActivated)
        assertTrue(layout.lastFragment is TabFragment)
    }

    @Test
    @Config(qualifiers = "de")
    fun deviceLanguageIsSuggestedAndTappingItAppliesItThenOpensLogin() {
        val activity = launch()
        val language = activity.findViewById<TextView>(R.id.language)
        // The suggestion is written in the device's language.
        assertEquals("Auf Deutsch fortfahren", language.text.toString())

        language.performClick()
        // Login opens 100 ms after the interface reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertEquals("de", LocaleController.getInstance().currentLocaleInfo.shortName)
        assertTrue(activity.actionBarLayout.lastFragment is LoginActivity)
    }
}
