/*
 * Builds a vertical block with four icon buttons, a description line, an official-display line and
 * a two-part agreement text in which each half is its own tappable link. Every tap is passed to
 * the optional onOthersClickListener as a link or email value, so taps do nothing while no
 * listener is set. init inflates AboutOthersBinding into this view, then sets up the icons, texts
 * and spans, and ends with applyTheme, which can be called again later to recolour the texts.
 */
package app.about

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.AboutOthersBinding
import theme.ThemeAware
import app.util.NumberFormatUtils
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

/**
 * 关于页面 - 官方入口区域
 */
class AboutView(context: Context) : LinearLayout(context), ThemeAware {

    /**
     * Assigned once in init and read by applyTheme, so applyTheme must not run before inflation.
     */
    private val binding: AboutOthersBinding
    var onOthersClickListener: OthersClickListener? = null

    /**
     * Receives every tap in this view. The icons pass fixed values and the agreement spans pass
     * fixed policy links.
     */
    interface OthersClickListener {
        fun onLinkClick(url: String)
        fun onEmailClick(email: String)
    }

    init {
        orientation = VERTICAL
        setPadding(
            NumberFormatUtils.dpToPx(16),
            0,
            NumberFormatUtils.dpToPx(16),
            0
        )
        
        // 使用 ViewBinding
        binding = AboutOthersBinding.inflate(LayoutInflater.from(context), this)

        // 设置图标
        binding.othersIcon1.setImageResource(R.drawable.ic_logo_de_twitter)
        binding.othersIcon2.setImageResource(R.drawable.ic_logo_de_telegram)
        binding.othersIcon3.setImageResource(R.drawable.ic_about_de_web)
        binding.othersIcon4.setImageResource(R.drawable.ic_about_de_email)

        // 设置点击事件
        binding.othersIcon1.setOnClickListener { onLinkClick("https://x.com/example_account") }
        binding.othersIcon2.setOnClickListener { onLinkClick("https://t.me/example_channel") }
        binding.othersIcon3.setOnClickListener { onLinkClick("https://app.example/") }
        binding.othersIcon4.setOnClickListener { onEmailClick("support@app.example") }

        // 设置文本
        binding.tellUs.text = LocaleController.getString(R.string.about_tell_us_description)
        binding.url.text = LocaleController.getString(R.string.de_official_display)

        // The span offsets below come from the same three strings joined here, so changing this
        // concatenation without changing the offsets puts the links on the wrong characters.
        val agreementText = "${LocaleController.getString(R.string.privacy_policy)}${LocaleController.getString(R.string.de_text_split)}${LocaleController.getString(R.string.child_protection)}"
        val spannableString = SpannableString(agreementText)
        
        // 为点击部分添加链接样式和点击事件
        val privacyStart = 0
        // For example, a 14-character privacy string and a 3-character separator give a first span
        // from 0 to 14 and a second span starting at 17. The end index is exclusive.
        val privacyEnd = privacyStart + LocaleController.getString(R.string.privacy_policy).length
        spannableString.setSpan(
            object : android.text.style.ClickableSpan() {
                override fun onClick(widget: android.view.View) {
                    onOthersClickListener?.onLinkClick("https://docs.app.example/privacy-policy")
                }
                // Runs on every draw, so the link colour follows the current theme once the view
                // is invalidated.
                override fun updateDrawState(ds: android.text.TextPaint) {
                    // 链接颜色，无下划线
                    ds.color = Theme.getColor(Theme.iii1lll1)
                    ds.isUnderlineText = false
                }
            },
            privacyStart,
            privacyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        val childStart = privacyEnd + LocaleController.getString(R.string.de_text_split).length
        val childEnd = childStart + LocaleController.getString(R.string.child_protection).length
        spannableString.setSpan(
            object : android.text.style.ClickableSpan() {
                override fun onClick(widget: android.view.View) {
                    onOthersClickListener?.onLinkClick("https://docs.app.example/child-sexual-abuse-policy")
                }
                override fun updateDrawState(ds: android.text.TextPaint) {
                    ds.color = Theme.getColor(Theme.iii1lll1)
                    ds.isUnderlineText = false
                }
            },
            childStart,
            childEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        // ClickableSpan only receives taps when the TextView has a movement method, so without
        // this neither policy link responds.
        binding.agreement.movementMethod = AndroidUtilities.LinkMovementMethodMy()
        binding.agreement.text = spannableString

        // Runs last because it reads views that the binding created above.
        applyTheme()
    }

    private fun onLinkClick(url: String) {
        onOthersClickListener?.onLinkClick(url)
    }

    private fun onEmailClick(email: String) {
        onOthersClickListener?.onEmailClick(email)
    }

    override fun applyTheme() {
        // 应用主题颜色
        binding.tellUs.setTextColor((Theme.getColor(Theme.i1ili1i)))
        binding.agreement.setTextColor((Theme.getColor(Theme.iii1lll1)))
        // Span colours are read from Theme while drawing, not stored, so this redraw is what
        // updates the link colour after a theme change.
        binding.agreement.invalidate()
        binding.url.setTextColor((Theme.getColor(Theme.iilii1ii)))
    }
}
