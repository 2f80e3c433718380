/*
 * Bans a bot user for the GROUP type through BanController on a signed-in account, then unbans it,
 * waiting for each asynchronous result.
 */
package app.appid

import app.util.AddressCallback
import model.BanType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.tgnet.TLRPC
import testing.signInWithProfile
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class BanControllerTest {

    private class Banned : AddressCallback<Boolean> {
        /**
         * One entry per callback, in arrival order. The error is not recorded, so a failure shows
         * up only as a null result.
         */
        val results = ArrayList<Boolean?>()

        override fun onResult(result: Boolean?, error: Throwable?) {
            results.add(result)
        }
    }

    @Test
    fun aUserIsBannedThenUnbannedThroughTheServer() {
        val account = signInWithProfile()
        val bans = BanController()
        val user = TLRPC.TL_user().apply { id = 4242; first_name = "Spam"; bot = true }

        val callback = Banned()
        bans.banUser(account, BanType.GROUP, user, callback)
        waitUntil { callback.results.size == 1 }
        // The callback reports true after the ban and false after the unban, and isUserBanned
        // agrees each time.
        assertEquals(true, callback.results[0])
        assertTrue(bans.isUserBanned(account, BanType.GROUP, user))

        bans.unbanUser(account, BanType.GROUP, user, callback)
        waitUntil { callback.results.size == 2 }
        assertEquals(false, callback.results[1])
        assertFalse(bans.isUserBanned(account, BanType.GROUP, user))
    }
}
