/*
 * Shows a titled, sideways-scrolling row of 64dp rounded images built from the entries of a
 * ContainerInfo whose cType is 8. setContainerInfo sets the title, filters the entries and, in
 * right-to-left locales, reverses them. It then binds them onto existing image views before
 * creating new ones, so repeated binds recycle children. Each image loads through Glide and opens
 * its entry's link when tapped. In right-to-left locales a layout listener scrolls to the far end,
 * so the reversed row starts at the right.
 */
package com.soldelio.category.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.Space
import app.util.NumberFormatUtils.dpToPx
import app.util.getGlideForView
import com.soldelio.components.FakeBoldTextView
import com.soldelio.home.toolkits.bean.ContainerInfo
import theme.ThemeAware
import app.image.ImageTargetBase
import links.LinkOpener
import kotlin.math.max
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.BackupImageView
import org.telegram.ui.Components.LayoutHelper as LayoutUtils

class ContainerRowView(context: Context) : LinearLayout(context), ThemeAware {

    val titleView = FakeBoldTextView(context)
    private val itemSpacing = dpToPx(12)
    private val scrollView = HorizontalScrollView(context)
    private val itemContainer = LinearLayout(context)

    private var autoScrollRtl = true

    init {
        orientation = VERTICAL

        titleView.setPadding(0, dpToPx(12), 0, dpToPx(12))
        titleView.setMinHeight(dpToPx(43))
        // Unit 0 is pixels, so the size passed is already converted from dp.
        titleView.setTextSize(0, dpToPx(16) * 1f)
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.gravity = (if (LocaleController.isRTL) Gravity.RIGHT else Gravity.LEFT) or Gravity.CENTER
        addView(titleView, LayoutUtils.createLinear(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        itemContainer.clipToPadding = false

        scrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (autoScrollRtl) {
                // The offset is reapplied after every layout, and max keeps it at 0 when the
                // content is narrower than the viewport.
                scrollView.scrollX =
                    if (LocaleController.isRTL && scrollView.childCount > 0) {
                        max(0, scrollView.getChildAt(0).width - scrollView.width)
                    } else {
                        0
                    }
            }
        }
        itemContainer.orientation = HORIZONTAL

        scrollView.addView(itemContainer, LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ))
        addView(scrollView, LayoutUtils.createLinear(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, if (LocaleController.isRTL) Gravity.RIGHT else Gravity.LEFT
        ))

        applyTheme()
    }

    override fun applyTheme() {
        titleView.setTextColor(Theme.getColor(Theme.l11l11i))
    }

    /**
     * A null entry hides the view. Otherwise the click listener is replaced on every bind, so a
     * recycled view never opens the previous entry's link, and a missing link makes the tap do
     * nothing.
     */
    fun bindImage(backupImageView: BackupImageView, info: ContainerInfo?) {
        if (info == null) {
            backupImageView.visibility = View.GONE
        } else {
            backupImageView.visibility = View.VISIBLE
            getGlideForView(backupImageView)
                ?.load(info.img?.url)
                ?.placeholder(R.drawable.ic_media_place)
                ?.into(ImageTargetBase(backupImageView))
            backupImageView.setOnClickListener {
                info.link?.let {
                    LinkOpener.openUrl(context, it)
                }
            }
        }
    }

    fun setupImage(backupImageView: BackupImageView) {
        backupImageView.setRoundRadius(dpToPx(8))
    }

    fun setContainerInfo(info: ContainerInfo?) {
        if (info == null) {
            titleView.text = ""
        } else {
            titleView.text = info.title
        }
        val dataList =
            info?.dataList?.filterTo(ArrayList()) { it.cType == 8 }
        if (LocaleController.isRTL && dataList != null) {
            dataList.reverse()
        }
        // With no matching entries the row is hidden and the old children are left as they are.
        if (dataList.isNullOrEmpty()) {
            scrollView.visibility = View.GONE
        } else {
            scrollView.visibility = View.VISIBLE
            // Children alternate image, spacer, image, so i walks them in order and shows again
            // any spacer it passes, since a shorter earlier bind may have hidden it. Once the old
            // children run out, a spacer (unless the row is empty) and a new image are appended,
            // and i is advanced for each so it stays equal to childCount. For example, with five
            // old children and four entries, three images reuse indices 0 to 4, then a spacer and
            // an image are added, leaving i at 7.
            val lastChildIndex = itemContainer.childCount
            var i = 0
            // Reuse existing image views first, then append new ones separated by spacers
            dataList.forEach { dataInfo ->
                var matched = false
                while (i < lastChildIndex) {
                    i++
                    val child = itemContainer.getChildAt(i - 1)
                    if (child is BackupImageView) {
                        bindImage(child, dataInfo)
                        matched = true
                        break
                    } else {
                        child.visibility = View.VISIBLE
                    }
                }
                if (!matched) {
                    if (itemContainer.childCount > 0) {
                        itemContainer.addView(
                            Space(context),
                            LinearLayout.LayoutParams(itemSpacing, 0)
                        )
                        i++
                    }
                    val itemImageView = BackupImageView(context)
                    setupImage(itemImageView)
                    itemContainer.addView(
                        itemImageView,
                        LinearLayout.LayoutParams(dpToPx(64), dpToPx(64))
                    )
                    bindImage(itemImageView, dataInfo)
                    i++
                }
            }
            // Hide the children left over from a longer previous list
            while (i < itemContainer.childCount) {
                val child = itemContainer.getChildAt(i)
                if (child is BackupImageView) {
                    bindImage(child, null)
                } else {
                    child.visibility = View.GONE
                }
                i++
            }
        }
    }
}
