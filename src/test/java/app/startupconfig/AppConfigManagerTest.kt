package app.startupconfig

import app.appid.AppIdConfig
import com.soldelio.config.app.CustomConfSt
import com.soldelio.config.app.Holder
import com.soldelio.easygson.GsonUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.ConnectionsManager
import testing.Posted
import testing.startAndSignIn
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class AppConfigManagerTest {

    @Test
    fun signingInFetchesTheConfigSavesItAndPostsEachChangedSection() {
        val updates = Posted(NotificationCenter.getGlobalInstance(), NotificationCenter.appConfigUpdate)
        startAndSignIn()
        waitUntil { updates.args.isNotEmpty() }
        val flag = updates.args.single()[0] as Int
        // Sections new in the fetched config raise their bits; the app id its own, not the translator's.
        assertEquals(
            Holder.UPDATE_CODE_TRANSLATE or Holder.UPDATE_CODE_BASECONF or Holder.UPDATE_BANNER_TOOLKITS_HOME or Holder.UPDATE_BANNER_TOOLKITS_DOMAIN or
                Holder.UPDATE_BANNER_WALLET or Holder.UPDATE_CRPTO or Holder.UPDATE_CUSTOM or Holder.UPDATE_TREND or
                Holder.UPDATE_FEED,
            flag
        )
        val manager = AppConfigManager.getInstance()
        assertEquals(700000001L, manager.getWalletBotId())
        assertEquals(listOf("For you", "News"), manager.getFeedTypes().map { it.display })
        waitUntil { File(UserConfig.getFileRootDir(), "app_config").exists() }
        assertTrue(File(UserConfig.getFileRootDir(), "app_config").readText().contains("700000001"))

        // The config's app id becomes the default; the signed-in account keeps its own for now.
        assertEquals(20401, AppIdConfig.getDefaultAppId())
        assertTrue(ConnectionsManager.getInstance(UserConfig.selectedAccount).appIdHelp.isIdChanged())
        assertEquals(20401, ConnectionsManager.getInstance(5).appIdHelp.getAppId())
    }
}

/** The next start reads the config saved by the last one (a new process, so its own class). */
@RunWith(RobolectricTestRunner::class)
class AppConfigReloadTest {

    @Test
    fun theSavedConfigIsLoadedAtStartAndPostedWhole() {
        val saved = Holder().apply { customConfSt = CustomConfSt(42L) }
        File(ApplicationLoader.applicationContext.filesDir, "app_config").writeText(GsonUtils.toJSONString(saved))
        val updates = Posted(NotificationCenter.getGlobalInstance(), NotificationCenter.appConfigUpdate)

        val manager = AppConfigManager.getInstance()
        waitUntil { updates.args.isNotEmpty() }
        assertEquals(Int.MAX_VALUE, updates.args.single()[0])
        assertEquals(42L, manager.getWalletBotId())
        // A saved config without feed tabs still offers the local one.
        assertEquals(1, manager.getFeedTypes().single().feedType)
    }
}
