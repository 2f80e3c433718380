/*
 * Shows a centred column inside a FrameLayout holding a 72dp logo, the app name and a formatted
 * version string. applyTheme recolours the title and version and runs once at the end of init.
 * Rapid taps on the logo are tracked through lastTapTime and tapCount, and the eleventh tap in a
 * run presents DebugSettingFragment on whatever LaunchActivity.liliil() returns.
 */
package app.about

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.soldelio.components.FakeBoldTextView
import com.soldelio.debug.DebugSettingFragment
import theme.ThemeAware
import app.util.NumberFormatUtils
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.LaunchActivity

/**
 * 关于页面 - Logo 和版本号区域
 */
class LogoView(context: Context) : FrameLayout(context), ThemeAware {

    private val container: LinearLayout
    private val logoImage: ImageView
    private val titleView: TextView
    private val versionView: TextView

    // 隐藏调试入口配置
    private var lastTapTime: Long = 0L
    /**
     * Number of taps in the current run, not counting the first one.
     */
    private var tapCount: Int = 0

    init {
        // 容器
        val containerParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        // Centres the whole column in the FrameLayout. The children's own gravity only centres
        // them within the column.
        containerParams.gravity = Gravity.CENTER
        addView(container, containerParams)
        
        // Logo 图片
        logoImage = ImageView(context).apply {
            setImageResource(R.drawable.ic_de_logo)
        }
        val logoSize = NumberFormatUtils.dpToPx(72)
        val logoParams = LinearLayout.LayoutParams(logoSize, logoSize)
        logoParams.gravity = Gravity.CENTER
        container.addView(logoImage, logoParams)
        
        // 标题
        titleView = FakeBoldTextView(context).apply {
            maxLines = 1
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            text = LocaleController.getString(R.string.app_name_de)
            setTextColor(Theme.getColor(Theme.il1l1l1i))
        }
        val titleParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        titleParams.gravity = Gravity.CENTER
        titleParams.topMargin = NumberFormatUtils.dpToPx(16)
        container.addView(titleView, titleParams)
        
        // 版本号
        versionView = TextView(context).apply {
            maxLines = 1
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            text = LocaleController.formatString(R.string.de_version_show, "1.1.0.2")
        }
        val versionParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        versionParams.gravity = Gravity.CENTER
        versionParams.topMargin = NumberFormatUtils.dpToPx(4)
        container.addView(versionView, versionParams)
        
        applyTheme()

        logoImage.setOnClickListener {
            // Uses uptime, which does not jump with wall-clock changes, so clock adjustments
            // cannot split or merge tap runs.
            val now = SystemClock.uptimeMillis()
            // The first tap ever, or a gap of more than 200 ms, restarts the run at 0. A gap of
            // 200 ms or less adds one.
            if (lastTapTime == 0L || now - lastTapTime > 200L) {
                tapCount = 0
            } else {
                tapCount++
            }
            lastTapTime = now

            // For example, taps 150 ms apart give counts 0, 1, up to 10, so the eleventh tap opens
            // the screen. Further taps in the same run go past 10 and do not open it again. The ?.
            // call skips presenting when liliil() returns null.
            if (tapCount == 10) {
                LaunchActivity.liliil()?.presentFragment(DebugSettingFragment())
            }
        }
    }

    override fun applyTheme() {
        titleView.setTextColor(Theme.getColor(Theme.il1l1l1i))
        versionView.setTextColor(Theme.getColor(Theme.iilii1ii))
    }
}
