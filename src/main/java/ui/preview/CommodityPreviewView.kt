/*
 * Renders a product preview row with a rounded picture, a title, a label line of description
 * titles with the keyword highlighted, and a horizontally scrolling row of tag chips. bindPreview
 * is the entry point: it loads the image, passes the data and keyword to the title view, builds
 * the label line, and hands the chips to bindTags, which reuses chip views between binds.
 * applyTheme recolours the title, label and chips. Highlight spans keep the colour read when they
 * were built, so after a theme change they only update on the next bindPreview.
 */
package ui.preview

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import app.binding.CommodityViewBinding

import app.image.ImageTargetBase

import theme.ThemeAware

import app.util.NumberFormatUtils.dpToPx
import app.util.getGlideForView
import app.util.RecyclerViewUtils

import com.soldelio.compat.orientation.ConstraintLayout
import com.soldelio.home.toolkits.bean.ContainerInfo
import com.soldelio.home.toolkits.bean.PreviewInfo
import app.ui.TagChipView as StrokeLabelView

import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.ActionBar.Theme

/**
 * 描述: 搜索关键字商品展示视图组件
 */
class CommodityPreviewView (context: Context) : ConstraintLayout(context), ThemeAware
{
    private val binding: CommodityViewBinding = CommodityViewBinding.inflate(LayoutInflater.from(context), this)

    init
    {
        //设置圆角大小
        binding.commodityPicture.setRoundRadius(dpToPx(8))
        applyTheme()
    }

    /**
     * 对文本中指定关键字进行高亮。
     * 使用 AndroidUtilities.indexOfIgnoreCase 确保不区分大小写的匹配。
     */
    private fun highlightKeyword(text: String?, keyword: String?): CharSequence?
    {
        if (text.isNullOrEmpty() || keyword.isNullOrEmpty())
            return text

        // Only the first case-insensitive match is coloured; for the text "Red Apple" and the
        // keyword "apple", the match starts at 4 and the span covers 4 to 9.
        val startIndex = AndroidUtilities.indexOfIgnoreCase(text, keyword)
        // A match that would run past the end of the text returns the text unchanged instead of
        // setting an out-of-range span.
        if (startIndex < 0 || startIndex + keyword.length > text.length)
            return text

        val spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(Theme.getColor(Theme.il11ll1)),
            startIndex,
            startIndex + keyword.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * 绑定第二行标签列表
     */
    private fun bindTags(tags: List<ContainerInfo>?)
    {
        // 只要这个view显示出来, 就至少要显示一个tag
        val tagList = tags?.filter { !it.title.isNullOrEmpty() }
        // A null list, or one where every title is null or empty, hides the whole scroll row.
        if (tagList.isNullOrEmpty())
        {
            binding.commodityLabel2ScrollContainer.visibility = View.GONE
            return
        }

        binding.commodityLabel2ScrollContainer.visibility = View.VISIBLE

        var index = 0
        for (tag in tagList)
        {
            // Chips already in the container are reused by position, and new chips are added only
            // when tags outnumber children. This relies on every child of the container being a
            // StrokeLabelView; otherwise the cast fails.
            val chipView = if (index < binding.commodityLabel2Container.childCount)
            {
                (binding.commodityLabel2Container.getChildAt(index) as StrokeLabelView).also {
                    it.visibility = View.VISIBLE
                }
            }
            else
            {
                StrokeLabelView(context).also {
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Only chips after the first get a 4dp start margin, which spaces them apart
                    // without indenting the row.
                    if (binding.commodityLabel2Container.childCount > 0)
                    {
                        params.marginStart = dpToPx(4)
                    }
                    binding.commodityLabel2Container.addView(it, params)
                }
            }
            chipView.text = tag.title
            index++
        }

        // 隐藏多余的标签
        while (index < binding.commodityLabel2Container.childCount)
        {
            binding.commodityLabel2Container.getChildAt(index).visibility = View.GONE
            index++
        }

        // Resets the horizontal scroll so a reused row starts at its first chip.
        binding.commodityLabel2ScrollContainer.scrollTo(0,0)
    }

    /**
     * 绑定数据
     */
    fun bindPreview(viewData: PreviewInfo?, keyword: String? = null)
    {
        //设置图片
        getGlideForView(binding.commodityPicture)?.asDrawable()
            ?.load(viewData?.avatar?.url)
            ?.into(ImageTargetBase(binding.commodityPicture))

        //设置标题
        binding.commodityTitle.bindPreview(viewData, keyword)

        // 如果 viewData 为空，隐藏描述和标签行
        if (viewData == null)
        {
            binding.commodityLabel1.visibility = View.GONE
            binding.commodityLabel2ScrollContainer.visibility = View.GONE
        }
        else
        {
            // 处理第一行标签，拼接并进行关键字高亮
            val descList = viewData.descList
            if (!descList.isNullOrEmpty())
            {
                binding.commodityLabel1.visibility = View.VISIBLE
                val sb = SpannableStringBuilder()
                // Null or empty titles are skipped, and the full-width bar goes only between kept
                // entries; for example, "A", "", "B" gives "A｜B".
                for (tag in descList)
                {
                    val row = tag.title
                    if (row.isNullOrEmpty())
                        continue
                    if (sb.isNotEmpty())
                        sb.append("｜")
                    val highlighted = highlightKeyword(row, keyword) ?: row
                    sb.append(highlighted)
                }
                binding.commodityLabel1.text = sb
            }
            else
            {
                binding.commodityLabel1.visibility = View.GONE
            }

            // 处理第二行标签列表
            bindTags(viewData.tagList)
        }
    }

    override fun applyTheme()
    {
        binding.commodityTitle.applyTheme()
        binding.commodityLabel1.setTextColor(Theme.getColor(Theme.iiillli))
        RecyclerViewUtils.applyThemeToChildren(binding.commodityLabel2Container)
    }
}
