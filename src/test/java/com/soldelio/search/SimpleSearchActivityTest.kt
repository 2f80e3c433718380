/*
 * Walks a signed-in user from the add-friend button into the username search. It types queries and
 * checks the result rows, the highlight on the matched letters, the empty list for blank or
 * unmatched queries, and that tapping a row opens that person's chat. Each row is read by
 * flattening its TextViews into strings. Each wait polls the main looper until the search's
 * refresh direction is back to 0 and the list has laid out its items.
 */
package com.soldelio.search

import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.telegram.messenger.R
import org.telegram.ui.ChatActivity
import org.telegram.ui.LaunchActivity
import testing.startAndSignIn
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class SimpleSearchActivityTest {

    /**
     * Texts of every TextView under the view, depth first in child order, so a row reads as name
     * then status line.
     */
    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun searchFindsContactsFirstThenOthersAndOpensTheChat() {
        val activity = startAndSignIn()
        waitUntil { activity.findViewById<View>(R.id.dialogs_add_friend) != null }
        activity.findViewById<View>(R.id.dialogs_add_friend).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.add_for_username).performClick()
        // The search field opens 100 ms after the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val search = LaunchActivity.liliil() as SimpleSearchActivity
        val field = activity.findViewById<EditText>(R.id.action_bar_search_field)
        val list = search.recyclerView!!
        // One list of strings per attached row. childCount counts only views the RecyclerView has
        // laid out, not all adapter items.
        fun rows(): List<List<String>> = (0 until list.childCount).map { texts(list.getChildAt(it)).map(CharSequence::toString) }

        field.setText("al")
        waitUntil { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        // The contact Alice first, then Alan (not a contact), the query marked in the name.
        assertEquals(listOf("Alice Moreau", "alice_m, last seen recently"), rows()[0])
        assertEquals(listOf("Alan Berg", "alanberg, last seen recently"), rows()[1])
        val name = texts(list.getChildAt(0))[0] as Spanned
        val mark = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
        // The span runs from index 0 to 2, covering the two letters of the query "al" at the start
        // of "Alice Moreau".
        assertEquals(0 to 2, name.getSpanStart(mark) to name.getSpanEnd(mark))

        // Going back to the shown query while another search runs shows that query's results again.
        field.setText("car")
        field.setText("al")
        // A refresh direction of 0 is taken as no search in progress. The count check waits until
        // layout has caught up with the adapter.
        waitUntil { search.getRefreshDirection() == 0 && list.childCount == list.adapter!!.itemCount }
        assertEquals(listOf("Alice Moreau", "Alan Berg"), rows().map { it[0] })

        // An empty query clears the results.
        field.setText("")
        waitUntil { search.getRefreshDirection() == 0 }
        assertEquals(0, list.adapter!!.itemCount)

        field.setText("zzz")
        waitUntil { search.getRefreshDirection() == 0 }
        assertEquals(0, list.adapter!!.itemCount)

        // The query leaves one row, so child 0 is Carla Diaz. Tapping it pushes a chat whose
        // action bar title is her name.
        field.setText("car")
        waitUntil { list.childCount == 1 }
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(LaunchActivity.liliil() is ChatActivity)
        assertEquals("Carla Diaz", LaunchActivity.liliil()!!.actionBar.title)
    }
}
