/*
 * Holds the token, host fragment and a view-bound coroutine scope, all set by bind, which must run
 * first: otherwise the dialog and toggle methods return early. Subscription state is mirrored in a
 * StateFlow seeded from the token. It changes only after the server confirms a subscribe or
 * unsubscribe, then is broadcast globally with the token address. Copying the address does not
 * depend on bind.
 */
package app.market

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import address.cache.BotChooserSheet
import app.startupconfig.AppConfigManager
import app.viewscope.ViewScopes
import com.soldelio.api.server.AddressInfo
import com.soldelio.api.server.TokenInfo
import com.soldelio.home.trade.bean.TokenCoinInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.telegram.messenger.NotificationCenter
import org.telegram.ui.ActionBar.BaseFragment

/**
 * Token 订阅/地址弹窗的控制器
 */
class TokenSubscribeController {
    // 从外部传入绑定所需数据，由控制器统一管理
    private var viewScope: CoroutineScope? = null
    /**
     * Set together with tokenInfo in bind, so showAddressDialog can dereference it once tokenInfo
     * is known to be non-null.
     */
    private var fragment: BaseFragment? = null
    private var tokenInfo: TokenCoinInfo? = null
    private var dialog: BotChooserSheet? = null

    // 订阅状态
    private val subscribedState = MutableStateFlow(false)
    /**
     * Read-only view for the UI; it is written only on the main thread after a successful server
     * call.
     */
    val subscribedFlow = subscribedState.asStateFlow()

    /**
     * The client is created on first use.
     */
    private val service by lazy { MarketClient() }

    /** 绑定 Token 与所在页面 */
    fun bind(token: TokenCoinInfo, fragment: BaseFragment){
        // Coroutines launched by toggleSubscription run in this scope, tied to the fragment's
        // view.
        this.viewScope = ViewScopes.getOrCreateViewScope(fragment.fragmentView)
        this.fragment = fragment
        this.tokenInfo = token
        // Starts the flow from the token's own flag, so the UI shows the existing subscription
        // state.
        subscribedState.value = token.hasSubscribed
    }

    /** 显示地址弹窗 */
    fun showAddressDialog() {
        val token = tokenInfo ?: return
        // Keeps a second sheet from opening while one is showing.
        if (dialog?.isShowing == true) return
        val addressInfo = AddressInfo()
        // Finds the chain name by chainId; if no supported chain matches, an empty name is passed.
        val chain = AppConfigManager.getInstance().getSupportChains().firstOrNull { chain -> chain.chainId == token.chainId }
        addressInfo.tokenInfo = TokenInfo(token.address, chainName = chain?.name ?: "")
        dialog = BotChooserSheet(fragment!!.context, addressInfo, fragment!!)
        dialog!!.show()
    }

    /** 按当前订阅状态调用 unsubscribe 或 subscribe，成功后在主线程同步状态到 UI */
    fun toggleSubscription() {
        val token = tokenInfo ?: return
        val scope = viewScope ?: return
        // The branch is picked from the token's flag at call time, not from the flow.
        if(token.hasSubscribed){
            scope.launch {

                // Any exception becomes null and is handled like a failed result: state stays as
                // it was and nothing is broadcast.
                val result = runCatching { service.unsubscribe(token.address, token.chainId) }.getOrNull()
                if (result?.success == true) {
                    withContext(Dispatchers.Main) {
                        // Flips the flag: this branch runs only when it is true, so it becomes
                        // false.
                        token.hasSubscribed = !token.hasSubscribed
                        subscribedState.value = token.hasSubscribed
                        // 广播订阅状态变化
                        NotificationCenter.getGlobalInstance()
                            .postNotificationName(
                                NotificationCenter.followCoin,
                                token.address,
                                token.hasSubscribed
                            )
                    }
                }
            }

        }else{
            scope.launch {

                val result = runCatching { service.subscribe(token.address, token.chainId) }.getOrNull()
                if (result?.success == true) {
                    withContext(Dispatchers.Main) {
                        // This branch runs when the flag is false, so flipping it makes it true.
                        token.hasSubscribed = !token.hasSubscribed
                        subscribedState.value = token.hasSubscribed
                        // 广播订阅状态变化
                        NotificationCenter.getGlobalInstance()
                            .postNotificationName(
                                NotificationCenter.followCoin,
                                token.address,
                                token.hasSubscribed
                            )
                    }
                }
            }
        }
    }

    /** 复制合约地址 */
    fun copyAddress(context: Context, data: TokenCoinInfo) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Label", data.address)
        // Errors from setting the clip are caught and ignored, so a failed copy gives no feedback.
        try {
            cm.setPrimaryClip(clip)
        } catch (e: Exception) {
        }
    }
}
