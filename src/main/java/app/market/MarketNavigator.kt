/*
 * Reads the market tab setup from the app configuration and opens the market search and trade
 * detail screens. Both getters query AppConfigManager on every access, so they reflect the current
 * configuration rather than a cached copy.
 */
package app.market

import app.startupconfig.AppConfigManager
import com.soldelio.config.app.MarketConfSt
import com.soldelio.config.app.MarketTabConf
import com.soldelio.config.app.MarketTabInfo
import com.soldelio.home.trade.CommonSearchFragment
import com.soldelio.home.trade.TradeDetailFragment
import com.soldelio.home.trade.bean.TokenCoinInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.telegram.ui.LaunchActivity

class MarketNavigator {
    /**
     * Falls back to 0 when the config, its tab section or the default type is absent.
     */
    val defaultTabType: Long
        get() {
            val value: Long?
            val marketConfSt: MarketConfSt? = AppConfigManager.getInstance().getMarketConf()
            value = marketConfSt?.let {
                val defaultTabType: Long?
                val marketTabConf: MarketTabConf? = marketConfSt.marketTabConf
                defaultTabType = marketTabConf?.defaultTabType
                defaultTabType
            }
            if (null != value) return value
            return 0L
        }

    /**
     * A missing config or tab section yields an empty list, never null.
     */
    val tabs: List<MarketTabInfo>
        get() {
            val value: List<MarketTabInfo>?
            val marketConfSt: MarketConfSt? = AppConfigManager.getInstance().getMarketConf()
            value = marketConfSt?.let {
                val marketTabConf: MarketTabConf? = marketConfSt.marketTabConf
                val tabs: List<MarketTabInfo>? = marketTabConf?.tabs
                tabs
            }
            return value ?: emptyList()
        }

    /**
     * Starts from a default MarketTabInfo, and selectedTab exposes it read-only.
     */
    private val selectedTabState = MutableStateFlow(MarketTabInfo())

    private val selectedTab = selectedTabState.asStateFlow()


    /**
     * Nothing is presented when LaunchActivity.liliil() returns null. Each call builds a new
     * fragment with a fresh CommonSearchListener as its search provider.
     */
    fun openSearch() {
        LaunchActivity.liliil()?.presentFragment(createSearchFragment())
    }

    private fun createSearchFragment(): CommonSearchFragment {
        return CommonSearchFragment(searchProvider = CommonSearchListener())
    }


    fun openTradeDetail(data: TokenCoinInfo) {
        LaunchActivity.liliil()?.presentFragment(TradeDetailFragment(data))
    }
}
