/*
 * Serves as a refresh header component that shows an animation loaded from a JSON asset above a
 * title, which defaults to the localized no-more-data text. The animation starts when the user
 * drags or when the layout starts its animator. It is cancelled when the refresh finishes or when
 * the view leaves the window. The title color comes from the theme, set once at construction and
 * again on each applyTheme.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.binding.LoadingFooterBinding
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import theme.ThemeAware
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class NoMoreFooter: SimpleComponent, RefreshHeader, ThemeAware {

    private val binding: LoadingFooterBinding;

    /**
     * Both shorter constructors delegate down to the three-argument one, so the binding is
     * inflated whichever constructor is used.
     */
    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        binding = LoadingFooterBinding.inflate(LayoutInflater.from(context), this, true);
        binding.loadingAnim.setAnimation("de/anim_web_translate_loading.json")
        binding.loadingTitle.text = LocaleController.getString(R.string.no_more_data)
        applyTheme()
    }

    fun setNoMoreText(text: String?) {
        binding.loadingTitle.text = text
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        binding.loadingAnim.cancelAnimation()
        return super.onFinish(refreshLayout, success)
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        // The isAnimating check stops each drag movement event from restarting the animation.
        if (isDragging && !binding.loadingAnim.isAnimating) {
            binding.loadingAnim.playAnimation()
        }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight)
        binding.loadingAnim.playAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.loadingAnim.cancelAnimation()
    }

    override fun applyTheme() {
        binding.loadingTitle.setTextColor(Theme.getColor(Theme.iilii1ii))
    }
}
