/*
 * Walks from a domain's item list to an item's detail and back, against the local backend's seed,
 * on a signed-in account. The detail's launch button opens nothing until the agree and skip boxes
 * are ticked. Once skip is remembered, tapping the preview again goes straight to the item's chat
 * without the detail screen.
 */
package com.soldelio.category

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ChatActivity
import org.telegram.ui.LaunchActivity
import testing.all
import testing.listItems
import testing.show
import testing.signInWithProfile
import testing.waitUntil
import ui.preview.CommodityPreviewView

/** A domain's items and an item's detail, against the local backend's seed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class CommodityListFragmentTest {
    /**
     * Matches on the start of the localized string, so a row that appends more text after the
     * resource still matches.
     */
    private fun CommodityDetailFragment.text(id: Int) =
        fragmentView!!.all(TextView::class.java).first { it.text.startsWith(LocaleController.getString(id)) }

    @Test
    fun aDomainOpensItsItemsAndAnItemOpensAtOnceOnceSkipWasTicked() {
        signInWithProfile()
        val activity = shadowOf(LaunchActivity.instance)
        // The list is opened for domain 1 through its arguments bundle.
        val list = show(CommodityListFragment(Bundle().apply {
            putLong("domain_id", 1)
            putString("domain_title", "Trading")
        }))
        // The domain's banner, then its 3 items.
        waitUntil { listItems(list) == 4 }
        val preview = { list.fragmentView!!.all(CommodityPreviewView::class.java).first() }
        preview().performClick()
        // Whatever LaunchActivity.liliil() returns after the click must be the detail screen, or
        // the cast fails.
        val detail = LaunchActivity.liliil() as CommodityDetailFragment
        // The header, 3 containers and the disclaimer.
        waitUntil { listItems(detail) == 5 }
        val launch = detail.text(R.string.launch)
        launch.performClick()
        // Launching before agreeing starts no activity.
        assertNull(activity.nextStartedActivity)
        // Agree, skip next time, launch: the link opens and skip is remembered.
        (detail.text(R.string.agree_statement_des).parent as ViewGroup).getChildAt(0).performClick()
        (detail.text(R.string.skip_statement_des).parent as ViewGroup).getChildAt(0).performClick()
        // The button becomes enabled after the boxes change, so the test polls before tapping it.
        waitUntil { launch.isEnabled }
        launch.performClick()
        // The item's t.me link opens its chat inside the app.
        assertEquals("swappilot", (LaunchActivity.liliil() as ChatActivity).actionBar.title)

        // Closes the chat and then the detail to return to the list for a second tap.
        LaunchActivity.liliil()!!.finishFragment()
        detail.finishFragment()
        preview().performClick()
        assertEquals("swappilot", (LaunchActivity.liliil() as ChatActivity).actionBar.title)
    }
}
