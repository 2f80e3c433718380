package bot.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.MessagesController
import org.telegram.tgnet.TLRPC
import testing.signInWithProfile
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class BotAuthManagerTest {
    @Test
    fun theTokenIsFetchedForTheBotsWebAppDataAndValidUntilItsExpiry() {
        val account = signInWithProfile()
        val bot = BotAuthManager.botInfoLocked
        // The host knows the bot user.
        MessagesController.getInstance(account).putUser(TLRPC.TL_user().apply { id = bot.botId!!; username = bot.botName; this.bot = true }, false)
        BotAuthManager.refreshAuthInfo(account)
        // Blocking: off the main thread, which answers the host's requests meanwhile.
        Thread { BotAuthManager.ensureAuth(account) }.start()
        waitUntil { BotAuthManager.getAuthInfo(account) != null }

        val auth = BotAuthManager.getAuthInfo(account)!!
        assertEquals(3, auth.token!!.split('.').size)
        assertEquals(bot.botId, auth.botId)
        // The backend's tokens expire 7 days after they are made: validity is read from the JWT's exp.
        val week = 7 * 24 * 3600L
        assertTrue("${auth.validityPeriod}", auth.validityPeriod in week - 60..week)
    }
}
