/*
 * Shows a confirmation screen after a wallet password is set, with a title, a description and one
 * button, all of which close the screen. createView inflates the binding, passes a raw resource to
 * the logo view and styles everything through applyTheme. The binding field exists only between
 * createView and clearViews, so applyTheme styles the inflated views only while they exist. The
 * status bar style follows the luminance of the action bar's background.
 */
package com.soldelio.home.wallet

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.graphics.ColorUtils
import app.binding.PasswordSetBinding
import app.util.NumberFormatUtils
import com.soldelio.compat.telegram.ThemeCompatFragment
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme

class PasswordSetFragment(args: Bundle? = null) : ThemeCompatFragment(args) {
    /**
     * Null whenever no view exists, so applyTheme's binding block is skipped before createView and
     * after clearViews.
     */
    private var binding: PasswordSetBinding? = null

    override fun clearViews() {
        super.clearViews()
        // Dropping the reference stops the fragment from holding torn-down views until the next
        // createView.
        binding = null
    }

    override fun createActionBar(context: Context): ActionBar {
        return super.createActionBar(context).apply {
            setBackButtonImage(R.drawable.ic_ab_back)
            setCastShadows(false)
            actionBarMenuOnItemClick = object : ActionBar.ActionBarMenuOnItemClick() {
                override fun onItemClick(id: Int) {
                    // Only id -1 closes the fragment; every other menu id is ignored.
                    if (id == -1) {
                        finishFragment()
                    }
                }
            }
        }
    }

    override fun createView(context: Context): View {
        val binding = PasswordSetBinding.inflate(LayoutInflater.from(context))

        binding.logo.i1i1ill(R.raw.wallet_allset, 160, 160)
        // Posted to the view's message queue, so ll1il1i runs after the current pass rather than
        // inline during inflation.
        binding.logo.post { binding.logo.ll1il1i() }

        binding.title.setText(LocaleController.getString(R.string.TwoStepVerificationPasswordSet))
        binding.des.setText(LocaleController.getString(R.string.de_wallet_password_set))

        binding.sure.setText(LocaleController.getString(R.string.de_i_know))
        binding.sure.setOnClickListener { finishFragment() }

        fragmentView = binding.root
        // Assigned before applyTheme so that its binding block reaches these views.
        this.binding = binding

        applyTheme()
        return binding.root
    }

    override fun applyTheme() {
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        actionBar?.run {
            setBackgroundColor(Theme.getColor(Theme.iliiiill))
            setItemsColor(Theme.getColor(Theme.l11l11i), false)
            setItemsBackgroundColor(Theme.getColor(Theme.iilii1ii), false)
        }

        binding?.run {
            title.setTextColor(Theme.getColor(Theme.l11l11i))
            des.setTextColor(Theme.getColor(Theme.l11l11i))

            sure.setTextColor(Theme.getColor(Theme.ii1ii1ll))
            // A new drawable is built on every call, so re-theming replaces the button background
            // rather than mutating the old one.
            sure.background = GradientDrawable().apply {
                cornerRadius = NumberFormatUtils.intDpToPxFloat(8)
                setColor(Theme.getColor(Theme.ii1ll11i))
            }
        }
    }

    override fun isLightStatusBar(): Boolean {
        val actionBar = actionBar ?: return super.isLightStatusBar()
        // Luminance runs from 0 to 1, so pure white (1.0) gives true and black (0.0) gives false;
        // without an action bar the base class decides.
        return ColorUtils.calculateLuminance(actionBar.backgroundColor) > 0.7f
    }
}
