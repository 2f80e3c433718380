/*
 * Signs in a test account and waits until BotAuthManager holds auth info for it. It then checks
 * that the token has the three dot-separated parts of a JWT, belongs to the locked default bot and
 * reports a validity close to seven days.
 */
package bot.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.signInWithProfile
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class BotAuthManagerTest {
    @Test
    fun afterAPlainSignInTheDefaultBotsTokenIsFetchedAndValidUntilItsExpiry() {
        val account = signInWithProfile()
        val bot = BotAuthManager.botInfoLocked
        // Signing in fetches the app config, after which the app authorises with its default bot.
        waitUntil { BotAuthManager.getAuthInfo(account) != null }

        val auth = BotAuthManager.getAuthInfo(account)!!
        assertEquals(3, auth.token!!.split('.').size)
        assertEquals(bot.botId, auth.botId)
        // The backend's tokens expire 7 days after they are made: validity is read from the JWT's exp.
        val week = 7 * 24 * 3600L
        // The range, 604740 to 604800 seconds, allows up to 60 seconds to pass between issue and
        // check.
        assertTrue("${auth.validityPeriod}", auth.validityPeriod in week - 60..week)
    }
}
