/*
 * Checks the remark controller's round trip with the server for a signed-in account. The test
 * writes a remark for a chat, reads the local name, and re-reads from the server after the local
 * cache has been overwritten. It also checks the error for a chat the server knows nothing about.
 * Result keeps whatever the callback delivered, and every wait polls its finished flag before the
 * value and error are asserted.
 */
package app.remark

import app.userconfig.UserConfigManager
import app.util.AddressCallback
import com.soldelio.config.bean.RemarkInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.MessagesController
import org.telegram.messenger.NotificationCenter
import org.telegram.tgnet.TLRPC
import testing.Posted
import testing.signInWithProfile
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class RemarkControllerTest {

    /**
     * Holds the last onResult value and error; finished is set only by onFinish, and each wait in
     * the test keys on it.
     */
    private class Result<T> : AddressCallback<T> {
        var value: T? = null
        var error: Throwable? = null
        var finished = false

        override fun onResult(result: T?, error: Throwable?) {
            value = result
            this.error = error
        }

        override fun onFinish() {
            finished = true
        }
    }

    @Test
    fun aRemarkIsWrittenToTheServerAndReadBack() {
        val account = signInWithProfile()
        // Records updateInterfaces posts on this account's NotificationCenter so the redraw caused
        // by the new remark can be awaited.
        val redraws = Posted(NotificationCenter.getInstance(account), NotificationCenter.updateInterfaces)
        val remarks = MessagesController.getInstance(account).getRemarkController()
        val chat = TLRPC.Chat().apply { id = 777; title = "Traders"; megagroup = true }

        val saved = Result<Boolean>()
        remarks.startRemarkSync(chat, "Work", saved)
        waitUntil { saved.finished }
        assertEquals(true, saved.value)
        assertEquals("Work", remarks.getRemarkName(chat))
        // The changed remark makes the chat names redraw.
        waitUntil { redraws.args.isNotEmpty() }

        // A fresh copy from the server, not the local cache.
        UserConfigManager.getOrCreate(account).updateRemark(777, 3, RemarkInfo(777, "Traders", 3, "stale"))
        // The cache entry for 777 now says "stale". Reading "Work" back shows startChatSync took
        // the server's copy, and because getRemarkName then also returns "Work", that copy
        // replaced the cached one.
        val read = Result<RemarkInfo>()
        remarks.startChatSync(chat, read)
        waitUntil { read.finished }
        assertEquals("Work", read.value?.remarkName)
        assertEquals("Work", remarks.getRemarkName(chat))

        // A chat the server has no remark for reports that as an error.
        val none = Result<RemarkInfo>()
        // Chat 778 has no remark on the server, so the callback must give a null value together
        // with a non-null error.
        remarks.startChatSync(TLRPC.Chat().apply { id = 778 }, none)
        waitUntil { none.finished }
        assertNull(none.value)
        assertTrue(none.error != null)
    }
}
