/*
 * End-to-end Robolectric tests of the CA panel in the seed group chat. Tapping a contract address
 * in a message loads it into the panel's card, and the folded bubble expands to the card and folds
 * back. The tests also cover the calls sheet's communities, the go-to button's trading-bot choice,
 * and the refresh of the recommended-bot loader. The helpers find views by type, advance the main
 * looper past animations and read the top fragment of the action bar stack.
 */
package app.meltaro

import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import address.cache.BotChooserSheet
import app.startupconfig.AppConfigManager
import app.userfilter.PreviewLoader
import app.chart.TradeCallView
import app.market.ShillingSheet
import com.soldelio.api.server.AddressInfo
import com.soldelio.api.server.KLineItem
import com.soldelio.home.trade.TradeDetailFragment
import com.soldelio.view.CheckBoxDe
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.telegram.messenger.MessagesController
import org.telegram.messenger.R
import org.telegram.tgnet.TLRPC
import org.telegram.ui.Cells.iii1l11l_2
import org.telegram.ui.ChatActivity
import org.telegram.ui.LaunchActivity
import testing.all
import testing.openChatFromChatsTab
import testing.startAndSignIn
import testing.waitUntil

/** The floating CA panel of a chat, its calls sheet and the trading-bot chooser. */
@RunWith(RobolectricTestRunner::class)
class CaPanelTest {
    /**
     * The contract address the tests expect to see copied and typed into the bot chat.
     */
    private val ca = "0x6982508145454ce325ddbe47a25d4ec3d2311933"

    private fun tapCa(chat: ChatActivity, index: Int) =
        chat.fragmentView!!.all(iii1l11l_2::class.java).filter { it.loadingCAMarkSpan != null }[index].performClick()

    /**
     * Runs the main-looper tasks due within one second so that panel animations finish.
     */
    private fun animate() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun card(chat: ChatActivity) = chat.caPanel.all(MeltaRoView2::class.java).first()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Opens the seed group chat, taps its first CA (the one the market knows) and expands the panel on it. */
    private fun expandedPanel(): ChatActivity {
        val chat = openChatFromChatsTab("Gem Hunters")
        tapCa(chat, 0)
        // The first CA is ready once the coin name shows PEPE2; only then is the bubble tapped to
        // expand.
        waitUntil { text(card(chat).all(CoinInfoView::class.java).first(), R.id.coin_name) == "PEPE2" }
        chat.caPanel.all(AbstractBubbleView::class.java).first().performClick()
        animate()
        return chat
    }

    /**
     * The fragment on top of the launch activity's stack, used to see what a tap opened.
     */
    private fun top() = LaunchActivity.instance.actionBarLayout.getLastFragment()

    @Test
    fun aTappedCaFillsThePanelWhichFoldsAndExpands() {
        val chat = openChatFromChatsTab("Gem Hunters")
        val face = chat.caPanel.all(AbstractBubbleView::class.java).first()
        val coin = card(chat)
        // Folded at first: only the CA bubble.
        assertEquals(View.VISIBLE, face.visibility)
        assertEquals(View.GONE, coin.visibility)

        tapCa(chat, 1)
        val noData = coin.all(AddressInfoView::class.java).first()
        waitUntil { noData.visibility == View.VISIBLE }
        // The second CA is unknown to the market, so the address view shows its no-info text.
        assertEquals("No info for this CA", text(noData, R.id.coin_desc))

        tapCa(chat, 0)
        val info = coin.all(CoinInfoView::class.java).first()
        waitUntil { info.visibility == View.VISIBLE }
        face.performClick()
        animate()
        assertEquals(View.GONE, face.visibility)
        assertEquals(View.VISIBLE, coin.visibility)
        assertEquals("PEPE2", text(info, R.id.coin_name))
        // The address is shortened to its first six and last four characters.
        assertEquals("0x6982...1933", text(info, R.id.coin_desc))
        // The last close against the one a day before: 1.234e-05 / 1.1e-05.
        assertEquals("+12.18%", text(info, R.id.coin_market_range))
        assertEquals("3 calls", text(info, R.id.shilling_text))
        info.findViewById<View>(R.id.coin_copy).performClick()
        // Tapping coin_copy puts the full address on the system clipboard.
        assertEquals(ca, chat.parentActivity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

        // The first image in the card that lies outside both info views is the one the test taps
        // to fold the panel back to the bubble.
        coin.all(ImageView::class.java).first { v -> generateSequence(v.parent) { it.parent }.none { it is CoinInfoView || it is AddressInfoView } }
            .performClick()
        animate()
        assertEquals(View.VISIBLE, face.visibility)
        assertEquals(View.GONE, coin.visibility)
        info.findViewById<View>(R.id.kline_root).performClick()
        // The kline area opens the trade detail page on top.
        assertTrue(top() is TradeDetailFragment)
    }

    @Test
    fun theSparklineRisesWithThePrice() {
        val info = AddressInfo(kLineList = listOf(2.0, 4.0, 6.0).map { KLineItem(close = it) })
        info.init()
        // Each close is scaled as (close − min) / (max − min), so (4 − 2) / (6 − 2) = 0.5.
        assertEquals(listOf(0f, 0.5f, 1f), info.normalizedPrices)
    }

    @Test
    fun theCallsSheetListsTheCommunitiesTintsTheChatsOwnAndOpensARowsLink() {
        val chat = expandedPanel()
        // Colour of a ColorDrawable background, or 0 for any other background, which the test
        // reads as untinted.
        val tint = { view: View -> (view.background as? android.graphics.drawable.ColorDrawable)?.color ?: 0 }
        // Each call taps shilling_root, takes the newest dialog and waits until its three rows are
        // bound.
        val openSheet = {
            card(chat).findViewById<View>(R.id.shilling_root).performClick()
            val sheet = ShadowDialog.getLatestDialog() as ShillingSheet
            waitUntil { sheet.window!!.decorView.all(TradeCallView::class.java).size == 3 }
            sheet
        }
        var sheet = openSheet()
        // Reads sheet when called, so once sheet is reassigned the rows come from the newly opened
        // sheet.
        val rows = { sheet.window!!.decorView.all(TradeCallView::class.java) }
        assertEquals(listOf("Alpha Callers", "Gem Hunters", "Private Whale Club"), rows().map { text(it, R.id.name) })
        // Opened from the group chat Gem Hunters (1002), its own community's row is tinted.
        assertTrue(tint(rows()[1]) != 0 && tint(rows()[0]) == 0 && tint(rows()[2]) == 0)

        // A community without a public link closes the sheet with a notice; one with a link opens its first call.
        rows()[2].performClick()
        // Lets the posted dismissal and toast run before they are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!sheet.isShowing)
        assertEquals(chat.parentActivity.getString(R.string.no_link_name), ShadowToast.getTextOfLatestToast())
        sheet = openSheet()
        rows()[0].performClick()
        // A different ChatActivity on top means the row's link opened a chat.
        waitUntil { top() is ChatActivity && top() !== chat }
        assertEquals("alpha_callers/512", top().getActionBar().title.toString())
        assertTrue(!sheet.isShowing)
    }

    @Test
    fun aRememberedBotOpensWithoutTheSheet() {
        val chat = expandedPanel()
        val bot = TLRPC.User().apply { id = 9001L; first_name = "Trade Bot"; username = "tradebot"; bot = true }
        // The bot is registered as a known user and added to dialogBotUsersOnly before the chooser
        // is opened.
        MessagesController.getInstance(chat.currentAccount).putUsers(listOf(bot), false)
        MessagesController.getInstance(chat.currentAccount).dialogBotUsersOnly.add(TLRPC.Dialog().apply { id = bot.id })

        card(chat).findViewById<View>(R.id.coin_goto).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BotChooserSheet
        val root = sheet.window!!.decorView
        waitUntil { root.all(BotPreviewView::class.java).any { text(it, R.id.trading_bot_name) == "Trade Bot" } }
        // Ticking the first checkbox before choosing the bot is what lets the next go-to tap skip
        // the sheet.
        root.all(CheckBoxDe::class.java).first().performClick()
        root.all(BotPreviewView::class.java).first { text(it, R.id.trading_bot_name) == "Trade Bot" }.performClick()
        waitUntil { top() is ChatActivity && top() !== chat }
        val botChat = top() as ChatActivity
        assertEquals(9001L, botChat.currentUser!!.id)
        // The bot chat opens with the CA already typed into its input.
        assertEquals(ca, botChat.chatActivityEnterView.text.toString())
        assertTrue(!sheet.isShowing)

        botChat.finishFragment(false)
        waitUntil { top() === chat }
        card(chat).findViewById<View>(R.id.coin_goto).performClick()
        waitUntil { top() !== chat }
        assertEquals(9001L, (top() as ChatActivity).currentUser!!.id)
        // The second tap opens the bot chat directly: no new dialog appeared, and a fresh
        // ChatActivity is on top.
        assertSame(sheet, ShadowDialog.getLatestDialog())
        assertNotSame(botChat, top())
    }

    @Test
    fun aSecondRefreshOfTheRecommendedBotsLoadsTheFirstPageAgain() {
        startAndSignIn()
        val loader = PreviewLoader("Recommended", null)
        loader.loadPreviews(true)
        waitUntil { !loader.isLoading }
        val first = loader.previews.map { it.itemId }
        assertTrue(first.isNotEmpty())
        // The sheet's Recommended tab refreshes each time its view is made again.
        loader.loadPreviews(true)
        // The app config is waited for too, so that no fetch is left for the next test.
        waitUntil { !loader.isLoading && AppConfigManager.getInstance().getFeedTypes().isNotEmpty() }
        // Both refreshes must return the same items in the same order, so a refresh starts again
        // from the first page.
        assertEquals(first, loader.previews.map { it.itemId })
    }
}
