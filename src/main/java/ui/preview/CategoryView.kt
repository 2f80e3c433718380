/*
 * Shows one category as a logo and a title, both tinted with the same theme colour as soon as the
 * view is built. Callers bind data with setCategory and call applyTheme again when the theme
 * changes.
 */
package ui.preview

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.widget.LinearLayout

import app.binding.CategoryBinding

import app.image.CategoryLogoTarget

import theme.ThemeAware

import app.util.getGlideForView

import com.soldelio.home.toolkits.bean.DomainInfo

import org.telegram.ui.ActionBar.Theme

/**
 * 描述: 分类视图组件
 */
class CategoryView (context: Context) : LinearLayout(context), ThemeAware
{
    private val binding: CategoryBinding = CategoryBinding.inflate(LayoutInflater.from(context), this)

    init
    {
        applyTheme()
    }

    // SRC_IN keeps the logo's alpha shape but replaces its colours with the theme colour, so the
    // logo and the name share one tint.
    override fun applyTheme()
    {
        // 设置图标和文本颜色
        binding.logo.setColorFilter(PorterDuffColorFilter(Theme.getColor(Theme.l11l11i),
            PorterDuff.Mode.SRC_IN));
        binding.name.setTextColor(Theme.getColor(Theme.l11l11i))
    }

    /**
     * 设置分类信息
     */
    fun setCategory(category: DomainInfo?)
    {
        //设置logo
        getGlideForView(binding.logo)?.asDrawable()
            ?.load(category?.img?.url)
            ?.into(CategoryLogoTarget(binding.logo))

        //设置名称
        binding.name.text = category?.title
    }
}
