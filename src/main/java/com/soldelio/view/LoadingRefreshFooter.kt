/*
 * Footer for a SmartRefreshLayout load-more area. It shows a JSON animation while loading and a
 * text line once no more data remains. Layout callbacks drive it: onReleased and onStartAnimator
 * start the animation, and onFinish and detaching cancel it. setNoMoreData swaps which of the two
 * children is visible. The text defaults to the localized no-more-data string, can be replaced,
 * and takes its color from the theme.
 */
package com.soldelio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.binding.LoadingFooterBinding
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import theme.ThemeAware
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class LoadingRefreshFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshFooter, ThemeAware {

    private val binding = LoadingFooterBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.loadingAnim.setAnimation("de/anim_web_translate_loading.json")
        binding.loadingTitle.text = LocaleController.getString(R.string.no_more_data)
        applyTheme()
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        if (noMoreData) {
            // 完成且没有更多数据
            binding.loadingAnim.visibility = GONE
            binding.loadingTitle.visibility = VISIBLE
        } else {
            // 完成尚有数据
            binding.loadingAnim.visibility = VISIBLE
            binding.loadingTitle.visibility = GONE
        }
        // Tells the refresh layout that this footer handles the no-more-data state itself.
        return true
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onReleased(refreshLayout, height, maxDragHeight)
        binding.loadingAnim.playAnimation()
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The animation is cancelled before the base class computes its finish delay.
        binding.loadingAnim.cancelAnimation()
        return super.onFinish(refreshLayout, success)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight)
        // Starting the animator goes through onReleased, so the animation plays the same way it
        // does after a drag release.
        onReleased(refreshLayout, height, maxDragHeight)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.loadingAnim.cancelAnimation()
    }

    override fun applyTheme() {
        binding.loadingTitle.setTextColor(Theme.getColor(Theme.iilii1ii))
    }

    /**
     * Changes only the text. The title stays hidden until setNoMoreData(true) shows it.
     */
    fun setNothingText(value: String?) {
        binding.loadingTitle.text = value
    }
}
