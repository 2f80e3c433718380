/*
 * Builds a vertical list of tappable rows, one for each account slot that has a signed-in user,
 * followed by an add row, and hides itself when collapsed. The rows are rebuilt from scratch each
 * time the list expands, so they match the login state at that moment. Every click goes to the
 * single listener set from outside. Each TextView made during a build is kept, so applyTheme can
 * recolour them later without walking the view tree.
 */
package com.soldelio.home.setting.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.util.NumberFormatUtils
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.messenger.UserObject
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AvatarDrawable
import org.telegram.ui.Components.BackupImageView
import theme.ThemeAware

/**
 * The signed-in accounts (slots 0..9), one row each, then an "Add account" row. Collapsed, it shows
 * nothing.
 */
class AccountListView(context: Context) : LinearLayout(context), ThemeAware {

    interface OnAccountClickListener {
        fun onAddAccountClick()
        fun onAccountClick(account: Int)
    }

    /**
     * Optional. With none set, tapping a row does nothing, because the row lambdas reach it
     * through a safe call.
     */
    private var listener: OnAccountClickListener? = null
    /**
     * Holds every text view of the current rows, the plus sign included. buildRows clears and
     * refills it, so applyTheme never recolours views from an earlier build.
     */
    private val names = ArrayList<TextView>()

    init {
        orientation = VERTICAL
    }

    fun setOnAccountClickListener(listener: OnAccountClickListener?) {
        this.listener = listener
    }

    /**
     * Expanding always rebuilds the rows before showing them. Collapsing only sets GONE and keeps
     * the old rows until the next expansion.
     */
    fun setExpanded(expanded: Boolean, animate: Boolean) {
        if (expanded) {
            buildRows()
        }
        visibility = if (expanded) VISIBLE else GONE
    }

    private fun buildRows() {
        removeAllViews()
        names.clear()
        // Slots without a current user are skipped: with accounts in slots 0 and 2, two account
        // rows appear, then the add row. Each lambda captures its own loop value, so each row
        // reports its own slot.
        for (account in 0 until UserConfig.MAX_ACCOUNT_COUNT) {
            val user = UserConfig.getInstance(account).getCurrentUser() ?: continue
            val avatar = BackupImageView(context)
            avatar.setRoundRadius(NumberFormatUtils.dpToPx(14))
            avatar.setForUser(user, AvatarDrawable().apply { l1llili(user) })
            addRow(avatar, UserObject.getUserName(user)) { listener?.onAccountClick(account) }
        }
        // The add row passes no avatar, so addRow draws a plus sign in the avatar's place.
        addRow(null, LocaleController.getString(R.string.add_account)) { listener?.onAddAccountClick() }
        // Runs after all rows exist, so the new text views take the current theme colour.
        applyTheme()
    }

    private fun addRow(avatar: BackupImageView?, name: String, onClick: () -> Unit) {
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(NumberFormatUtils.dpToPx(16), NumberFormatUtils.dpToPx(8), NumberFormatUtils.dpToPx(16), NumberFormatUtils.dpToPx(8))
        val size = NumberFormatUtils.dpToPx(28)
        if (avatar != null) {
            row.addView(avatar, LayoutParams(size, size))
        } else {
            row.addView(TextView(context).apply {
                text = "+"
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                names.add(this)
            }, LayoutParams(size, size))
        }
        val nameView = TextView(context)
        nameView.text = name
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        nameView.maxLines = 1
        // Zero width with weight 1 lets the name fill the rest of the row after the 28dp avatar
        // and the 22dp margin.
        row.addView(nameView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = NumberFormatUtils.dpToPx(22) })
        names.add(nameView)
        row.setOnClickListener { onClick() }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun applyTheme() {
        names.forEach { it.setTextColor(Theme.getColor(Theme.l11l11i)) }
    }
}
