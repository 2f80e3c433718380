/*
 * Drives the translation settings as a new user. It picks a target language by searching the
 * picker, then picks a translator, and checks that TranslationManager reports each choice and the
 * settings list shows it. Views exist only after layout, so settle measures and lays out the whole
 * window at a fixed 1080 by 2400 before each lookup. find and row then locate views in that tree
 * by type and text.
 */
package com.soldelio.setting.translate

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.startupconfig.AppConfigManager
import com.soldelio.translate.TranslationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.LaunchActivity
import testing.startAndSignIn
import testing.waitUntil

/** A new user picks the target language and the message translator in the settings screens. */
@RunWith(RobolectricTestRunner::class)
class TranslationSettingsTest {
    private fun settle(activity: LaunchActivity): View {
        waitUntil(200) { true }
        val root = activity.window.decorView
        // An exact measure and layout of the root makes each RecyclerView bind its visible rows,
        // so text lookups that follow can find them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2400)
        return activity.actionBarLayout.lastFragment.getFragmentView()
    }

    /**
     * Depth-first search, the receiver included, returning the first view of that class the
     * predicate accepts, or null when none does.
     */
    private fun <T : View> View.find(cls: Class<T>, match: (T) -> Boolean = { true }): T? {
        if (cls.isInstance(this) && match(cls.cast(this)!!)) return cls.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(cls, match)?.let { return it }
        return null
    }

    /** The list row showing this text. */
    private fun View.row(text: String): View {
        val label = find(TextView::class.java) { it.text.toString() == text }!!
        var view: View = label
        // Climbs from the label to the direct child of a RecyclerView, the row that handles the
        // click. If no RecyclerView is above the label, the cast fails.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    @Test
    fun theTargetAndTheTranslatorChosenAreTheHubs() {
        val activity = startAndSignIn()
        // Waits until the app config lists translators, so the Translator picker has rows to show.
        waitUntil { AppConfigManager.getInstance().getTranslators(0) != null }
        // The account is read from the fragment showing before the settings screen is pushed, and
        // is used for the translator check below.
        val account = activity.actionBarLayout.lastFragment.getCurrentAccount()
        activity.actionBarLayout.presentFragment(DeTranslationSettingFragment(), false)
        settle(activity).row("Target language").performClick()

        var screen = settle(activity)
        val bar = activity.actionBarLayout.lastFragment.getActionBar()
        // The first menu item in the picker's action bar opens its search field. Typing there
        // filters the list before the row is looked up.
        bar.find(ActionBarMenuItem::class.java)!!.performClick()
        screen = bar.find(EditText::class.java)!!.let { it.setText("German"); settle(activity) }
        screen.row("German").performClick()
        assertEquals("de", TranslationManager.getTargetLanguage())

        // Closing the picker returns to the settings screen, where the Translator row is found
        // next.
        activity.actionBarLayout.lastFragment.finishFragment()
        settle(activity).row("Translator").performClick()
        settle(activity).row("Precise").performClick()
        assertEquals(12, TranslationManager.getInstance(account).getTranslatorId())
        activity.actionBarLayout.lastFragment.finishFragment()
        // The settings list shows the new target and translator.
        val settings = settle(activity)
        assertTrue(settings.find(TextView::class.java) { it.text.toString() == "German" } != null)
        assertTrue(settings.find(TextView::class.java) { it.text.toString() == "Precise" } != null)

        // Back to following the app's language: the picker's first row.
        settings.row("Target language").performClick()
        settle(activity).row("Same as app language").performClick()
        // The first row clears the choice, so the language to translate to reads null again.
        assertNull(TranslationManager.getTranslateToLanguage())
    }
}
