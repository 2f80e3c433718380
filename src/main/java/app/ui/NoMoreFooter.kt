package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.binding.LoadingFooterBinding
import app.refresh.RefreshHeader
import app.refresh.RefreshLayout
import app.refresh.base.Axis
import app.theme.ThemeAware
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

/**
 * Footer that plays a loading animation above a label reading "no more data" by default.
 */
class NoMoreFooter: Axis, RefreshHeader, ThemeAware {

    private val binding: LoadingFooterBinding;

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // Attaching to this view makes it the parent of the inflated layout.
        binding = LoadingFooterBinding.inflate(LayoutInflater.from(context), this, true);
        binding.loadingAnim.setAnimation("de/anim_web_translate_loading.json")
        binding.loadingTitle.text = LocaleController.getString(R.string.no_more_data)
        updateColors()
    }

    /**
     * A null text clears the label.
     */
    fun setNoMoreText(text: String?) {
        binding.loadingTitle.text = text
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The animation stops here and on detach, so it never keeps running after the footer
        // finishes or leaves the window.
        binding.loadingAnim.cancelAnimation()
        return super.onFinish(refreshLayout, success)
    }

    override fun onPulling(refreshLayout: RefreshLayout, percent: Int, offset: Int) {
        super.onPulling(refreshLayout, percent, offset)
        // Pulling also starts the animation, so it plays while the footer is being dragged in, not
        // only once refreshing begins.
        onRefreshing(refreshLayout, percent, offset)
    }

    override fun onRefreshing(refreshLayout: RefreshLayout, percent: Int, offset: Int) {
        super.onRefreshing(refreshLayout, percent, offset)
        binding.loadingAnim.playAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.loadingAnim.cancelAnimation()
    }

    override fun updateColors() {
        binding.loadingTitle.setTextColor(Theme.getColor(Theme.iilii1ii))
    }
}
