/*
 * Lays out a profile-style header: an 80dp rounded avatar at the top start and, beside it, a
 * title, an @-prefixed link name and a collapsible description stacked in a packed vertical chain.
 * setDetailInfo loads the avatar through Glide and fills or hides the text rows from a DetailInfo.
 * applyTheme recolours the texts and forwards to the description view.
 */
package com.soldelio.category.view

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import app.util.NumberFormatUtils.dpToPx
import app.util.getGlideForView
import com.soldelio.category.bean.DetailInfo
import com.soldelio.compat.orientation.ConstraintLayout
import com.soldelio.components.FakeBoldTextView
import theme.ThemeAware
import app.image.ImageTargetBase
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.BackupImageView

class DetailInfoView(context: Context) : ConstraintLayout(context), ThemeAware {
    private val avatarView = BackupImageView(context)
    private val titleView = FakeBoldTextView(context)
    private val linknameView = TextView(context)
    private val descView = CollapsibleTextView(context)

    init {
        // Ids are set before the views are added because the constraints below link siblings by
        // id, so each must be distinct for the chain to resolve.
        val avatarId = R.id.id1
        avatarView.id = avatarId
        titleView.id = R.id.id2
        linknameView.id = R.id.id3
        descView.id = R.id.id4

        addView(avatarView, LayoutParams(dpToPx(80), dpToPx(80)).apply {
            topToTop = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
        })
        avatarView.setRoundRadius(dpToPx(8))

        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            // constrainedWidth lets the text wrap its content yet never exceed the space between
            // the avatar and the parent end, where it ellipsizes. A bias of 0 pins it to the start
            // of that space. Title, link name and description point to each other top and bottom
            // to form one chain from parent top to parent bottom.
            constrainedWidth = true
            verticalChainStyle = LayoutParams.CHAIN_PACKED
            horizontalBias = 0f
            topToTop = LayoutParams.PARENT_ID
            startToEnd = avatarId
            bottomToTop = R.id.id3
            endToEnd = LayoutParams.PARENT_ID
            marginStart = dpToPx(13)
        })
        titleView.setTextSize(0, dpToPx(21) * 1f)
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END

        addView(linknameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            constrainedWidth = true
            verticalChainStyle = LayoutParams.CHAIN_PACKED
            horizontalBias = 0f
            topToBottom = R.id.id2
            startToEnd = avatarId
            bottomToTop = R.id.id4
            endToEnd =  LayoutParams.PARENT_ID
            marginStart = dpToPx(13)
            topMargin = 1.5f.dpToPx()
        })
        linknameView.setTextSize(0, dpToPx(16) * 1f)
        linknameView.maxLines = 1
        linknameView.ellipsize = TextUtils.TruncateAt.END

        addView(descView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            constrainedWidth = true
            verticalChainStyle = LayoutParams.CHAIN_PACKED
            horizontalBias = 0f
            topToBottom = R.id.id3
            startToEnd = avatarId
            bottomToBottom = LayoutParams.PARENT_ID
            endToEnd =  LayoutParams.PARENT_ID
            marginStart = dpToPx(13)
            topMargin = 7.5f.dpToPx()
        })

        applyTheme()
    }

    override fun applyTheme() {
        titleView.setTextColor(Theme.getColor(Theme.l11l11i))
        linknameView.setTextColor(Theme.getColor(Theme.llll1l1))

        descView.applyTheme()
    }

    fun setDetailInfo(info: DetailInfo?) {
        // The avatar is requested before the null check, so a null info still reaches Glide with a
        // null URL.
        getGlideForView(avatarView)?.load(info?.avatar?.url)?.into(
            ImageTargetBase(avatarView)
        )
        // Null info clears the texts without changing any row's visibility.
        if (info == null) {
            titleView.text = ""
            linknameView.text = ""
            descView.setContent(null)
        } else {
            titleView.text = info.title
            // An empty or null link name or description removes its row with GONE rather than
            // leaving blank space.
            if (info.linkname.isNullOrEmpty()) {
                linknameView.visibility = GONE
            } else {
                linknameView.visibility = VISIBLE
                linknameView.text = "@${info.linkname}"
            }
            if (info.desc.isNullOrEmpty()) {
                descView.visibility = GONE
            } else {
                descView.visibility = VISIBLE
                descView.setContent(info.desc)
            }
        }
    }
}
