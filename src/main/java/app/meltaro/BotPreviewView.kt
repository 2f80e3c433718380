/*
 * Shows one row for either a preview item or a user: an avatar icon, a name with the search
 * keyword colored, and, for previews only, a description line. bindPreview and bindUser both write
 * the same name and icon views, so one instance can be reused for either kind of row. Each call
 * resets what the other may have set: bindUser hides the description and clears any pending icon
 * load. Text colors come from applyTheme, which runs once at construction and again whenever the
 * theme is reapplied.
 */
package app.meltaro

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import app.binding.TradingBotBinding
import app.image.ImageTargetBase
import theme.ThemeAware
import app.util.NumberFormatUtils
import app.util.getGlideForView
import com.soldelio.home.toolkits.bean.PreviewInfo
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.UserConfig
import org.telegram.messenger.UserObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AvatarDrawable

class BotPreviewView(context: Context) : com.soldelio.compat.orientation.ConstraintLayout(context), ThemeAware {

    /**
     * Inflating with this as the parent attaches the layout's views directly into this view.
     */
    private val binding = TradingBotBinding.inflate(LayoutInflater.from(this.context), this)
    private val currentAccount = UserConfig.selectedAccount
    private val avatarDrawable = AvatarDrawable()

    init {
        binding.tradingBotIcon.setRoundRadius(NumberFormatUtils.dpToPx(8))
        // Colors are set here so the text is themed before the first bind call.
        applyTheme()
    }

    /** Renders a [PreviewInfo], highlighting [searchKeyword] in its title. */
    fun bindPreview(info: PreviewInfo?, searchKeyword: String? = null) {
        val requestManager = getGlideForView(binding.tradingBotIcon)
        // The load request is issued even when info is null, with a null URL. The null branch
        // below then also clears the drawable.
        requestManager?.load(info?.avatar?.url)?.into(ImageTargetBase(binding.tradingBotIcon))

        if (info == null) {
            binding.tradingBotName.text = ""
            binding.tradingBotIcon.setImageDrawable(null)
            return
        }
        binding.tradingBotName.text = highlightMatch(info.title, searchKeyword)

        val descList = info.descList
        if (descList.isNullOrEmpty()) {
            binding.tradingBotDesc.visibility = View.GONE
        } else {
            binding.tradingBotDesc.visibility = View.VISIBLE
            // Join the non-empty titles with a full-width vertical bar; empty ones are skipped.
            val builder = StringBuilder()
            // For titles ["A", "", null, "B"] the text becomes "A｜B", because the separator is
            // only added once the builder already holds a title.
            for (info in descList) {
                val title = info.title
                if (title.isNullOrEmpty()) continue
                if (builder.isNotEmpty()) builder.append("｜")
                builder.append(title)
            }
            binding.tradingBotDesc.text = builder
        }
    }

    /** Renders a [TLRPC.User], highlighting [searchKeyword] in its name. */
    fun bindUser(user: TLRPC.User?, searchKeyword: String? = null) {
        // Users have no description list, so the line stays hidden.
        binding.tradingBotDesc.visibility = View.GONE

        val requestManager = getGlideForView(binding.tradingBotIcon)
        // Cancels any preview image still loading into this icon, so it cannot overwrite the user
        // avatar after the view is rebound.
        requestManager?.clear(binding.tradingBotIcon)

        if (user == null) {
            binding.tradingBotName.text = ""
            binding.tradingBotIcon.setImageDrawable(null)
            return
        }
        binding.tradingBotName.text = highlightMatch(UserObject.getUserName(user), searchKeyword)
        avatarDrawable.l1llili(user)
        // The single avatarDrawable is reconfigured for each user before being handed to the icon,
        // so the view holds no per-user drawable.
        binding.tradingBotIcon.setForUser(user, avatarDrawable)
    }

    /** Colors the first case-insensitive occurrence of [searchKeyword] in [name]. */
    private fun highlightMatch(name: String?, searchKeyword: String?): CharSequence? {
        if (name.isNullOrEmpty()) return name
        if (searchKeyword.isNullOrEmpty()) return name
        val startIndex = AndroidUtilities.indexOfIgnoreCase(name, searchKeyword)
        // The end check keeps the span inside the string, because setSpan throws for ranges past
        // the text. With name "Alpha Bot" and keyword "bot", the index is 6 and the span covers
        // 6..9.
        if (startIndex < 0 || startIndex + searchKeyword.length > name.length) return name
        val spannableString = SpannableString(name)
        val colorSpan = ForegroundColorSpan(Theme.getColor(Theme.il11ll1))
        // EXCLUSIVE_EXCLUSIVE stops the color from spreading to text inserted at either edge.
        spannableString.setSpan(colorSpan, startIndex, startIndex + searchKeyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Reads the theme colors on each call, so calling it again after a theme switch recolors the
     * text.
     */
    override fun applyTheme() {
        binding.tradingBotName.setTextColor(Theme.getColor(Theme.il1l1l1i))
        binding.tradingBotDesc.setTextColor(Theme.getColor(Theme.iiillli))
    }
}
