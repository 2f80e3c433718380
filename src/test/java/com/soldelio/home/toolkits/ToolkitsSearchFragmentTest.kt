/*
 * Types into the Toolkits search field and polls the list's item count. A matching query fills the
 * list, while a query with no match empties it and shows the localized nothing-found text. Setting
 * the text directly drives each search.
 */
package com.soldelio.home.toolkits

import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import testing.all
import testing.listItems
import testing.show
import testing.signInWithProfile
import testing.waitUntil

/** The Toolkits search against the local backend's seed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ToolkitsSearchFragmentTest {
    @Test
    fun searchFindsDomainsAndItemsOrNothing() {
        signInWithProfile()
        val search = show(ToolkitsSearchFragment())
        // The first EditText under the fragment view is taken as the search field.
        val field = search.fragmentView!!.all(EditText::class.java).first()
        field.setText("wallet")
        // The Wallets domain, the items header and 3 items.
        waitUntil { listItems(search) == 5 }
        field.setText("zzz")
        // The expected text is resolved through LocaleController, so the check holds in whatever
        // language the strings resolve to.
        val nothing = LocaleController.getString(R.string.toolkits_search_nothing)
        // An empty list is not enough on its own: a shown TextView must also carry the
        // nothing-found text.
        waitUntil { listItems(search) == 0 && search.fragmentView!!.all(TextView::class.java).any { it.isShown && it.text == nothing } }
    }
}
