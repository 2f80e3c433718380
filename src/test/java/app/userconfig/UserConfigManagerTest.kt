/*
 * Signing in makes the account's UserConfigManager fetch the profile, post userConfigUpdate,
 * expose sender limits and remains, and save them to user_config in the account's cache directory.
 */
package app.userconfig

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.UserConfig
import testing.Posted
import testing.startAndSignIn
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class UserConfigManagerTest {

    @Test
    fun signingInRefreshesTheProfileAndSavesIt() {
        val account = UserConfig.selectedAccount
        // The recorder is attached before sign-in so the first update post is caught.
        val updates = Posted(NotificationCenter.getInstance(account), NotificationCenter.userConfigUpdate)
        startAndSignIn()
        waitUntil { updates.args.isNotEmpty() }
        val manager = UserConfigManager.getOrCreate(account)
        // For key (1, 1) the fetched profile gives a limit of 100, and the remaining count equals
        // it.
        assertEquals(100, manager.getSenderLimit(1, 1))
        assertEquals(100, manager.getSenderRemains(1, 1))
        val file = File(UserConfig.getInstance(account).getFileCacheDir(), "user_config")
        // Writing the file can trail the post, so it is waited on separately before its JSON is
        // checked.
        waitUntil { file.exists() }
        assertTrue(file.readText().contains("senderLimits"))
    }
}
