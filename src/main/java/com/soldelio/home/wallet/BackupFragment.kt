/*
 * Shows backup tips for a wallet key and lets the user go on to the key display only after an
 * agreement box is checked. The key arrives in the fragment arguments under "key" and is read in
 * onFragmentCreate. It is passed unchanged in a new Bundle to PrivateKeyShowFragment. createView
 * builds and stores the binding, wires the checkbox row and the button, and then calls applyTheme.
 * applyTheme recolours the background, the action bar and, once the binding exists, each view from
 * Theme colours. The status bar style is derived from the action bar background.
 */
package com.soldelio.home.wallet

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import app.binding.BackupFragmentBinding
import com.soldelio.home.wallet.compat.WalletChangeListenerFragment
import app.util.NumberFormatUtils.dpToPxFloat
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme

class BackupFragment(args: Bundle? = null) : WalletChangeListenerFragment(args) {
    /**
     * Read from the arguments in onFragmentCreate, and a null or empty value makes that method
     * return false.
     */
    private var walletKey: String? = null
    /**
     * Kept so that applyTheme can restyle the views after createView; it is null until then.
     */
    private var binding: BackupFragmentBinding? = null

    companion object {}

    /**
     * Back arrow with no shadow, and menu item id -1 is handled as the back button that closes the
     * fragment.
     */
    override fun createActionBar(context: Context?): ActionBar {
        val actionBar = super.createActionBar(context)
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.castShadows = false
        actionBar.actionBarMenuOnItemClick = object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // back button
                if (id == -1) {
                    finishFragment()
                }
            }
        }
        return actionBar
    }

    override fun createView(context: Context): View {
        val binding = BackupFragmentBinding.inflate(LayoutInflater.from(context))
        (binding.agreeCheck.layoutParams as FrameLayout.LayoutParams?)?.let {
            if (LocaleController.isRTL) it.gravity = Gravity.TOP or Gravity.LEFT else it.gravity = Gravity.TOP or Gravity.RIGHT
        }
        binding.agreeCheck.setCheckScaleExtend(0.3f)
        binding.agreeCheck.setDrawUnchecked(true)
        binding.agreeCheck.setDrawBackgroundAsArc(10)
        binding.agreeCheck.setDuration(100)
        binding.agreeCheck.setColors(
            Theme.ii1ll11i,
            Theme.iilii1ii,
            Theme.ii1ii1ll
        )
        binding.title.text = LocaleController.getString(R.string.backup_tips_title)
        binding.des.text = LocaleController.getString(R.string.backup_tips_des)
        binding.itemIcon1.setImageResource(R.drawable.ic_de_wallet_key)
        binding.itemTitle1.text = LocaleController.getString(R.string.backup_password_title)
        binding.itemDes1.text = LocaleController.getString(R.string.backup_password_des)
        binding.itemIcon2.setImageResource(R.drawable.ic_de_wallet_safe)
        binding.itemTitle2.text = LocaleController.getString(R.string.backup_safe_title)
        binding.itemDes2.text = LocaleController.getString(R.string.backup_safe_des)
        binding.agreeContent.text = LocaleController.getString(R.string.backup_agree_content)
        binding.backup.text = LocaleController.getString(R.string.backup_sure)

        this.binding = binding
        fragmentView = binding.root

        // The button starts at 0.2 alpha unless the box is already checked, and the row click
        // below applies the same rule after each toggle.
        binding.backup.alpha = if (binding.agreeCheck.isChecked) 1f else 0.2f

        // Tapping anywhere on the row flips the checkbox with animation and then resets the button
        // alpha from the new state.
        binding.agreeCheckRoot.setOnClickListener {
            val checked = !binding.agreeCheck.isChecked
            binding.agreeCheck.setChecked(checked, true)
            binding.backup.alpha = if (binding.agreeCheck.isChecked) 1f else 0.2f
        }

        // The dimmed button still receives clicks but does nothing until the box is checked. Once
        // checked, it opens PrivateKeyShowFragment with the same key under "key".
        binding.backup.setOnClickListener {
            if (binding.agreeCheck.isChecked) {
                val bundle = Bundle()
                bundle.putString("key", walletKey)
                presentFragment(PrivateKeyShowFragment(bundle), true)
            }
        }

        applyTheme()
        return binding.root
    }

    /**
     * Safe to call before createView, because fragmentView, actionBar and binding are all
     * null-checked and missing ones are skipped. New GradientDrawables are built on each call, so
     * the button and the description box get 8dp corners in the current theme colours.
     */
    override fun applyTheme() {
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        actionBar?.apply {
            setBackgroundColor(Theme.getColor(Theme.iliiiill))
            setItemsColor(Theme.getColor(Theme.l11l11i), false)
            setItemsBackgroundColor(Theme.getColor(Theme.iilii1ii), false)
        }
        binding?.apply {
            title.setTextColor(Theme.getColor(Theme.il1l1l1i))
            des.setTextColor(Theme.getColor(Theme.l11l11i))
            itemIcon1.setColorFilter(Theme.getColor(Theme.il1l1l1i))
            itemTitle1.setTextColor(Theme.getColor(Theme.il1l1l1i))
            itemDes1.setTextColor(Theme.getColor(Theme.l11l11i))
            itemIcon2.setColorFilter(Theme.getColor(Theme.il1l1l1i))
            itemTitle2.setTextColor(Theme.getColor(Theme.il1l1l1i))
            itemDes2.setTextColor(Theme.getColor(Theme.l11l11i))

            agreeCheck.invalidate()
            agreeContent.setTextColor(Theme.getColor(Theme.iiillli))

            backup.background = GradientDrawable().apply {
                cornerRadius = 8.dpToPxFloat()
                setColor(Theme.getColor(Theme.il1l1l1i))
            }
            backup.setTextColor(Theme.getColor(Theme.iliiiill))
            descriptionRoot.background = GradientDrawable().apply {
                cornerRadius = 8.dpToPxFloat()
                setColor(Theme.getColor(Theme.iililil))
            }
        }
    }

    /**
     * Uses light status bar icons when the action bar background's luminance is above 0.7; for
     * example, white gives 1.0 and is treated as light, while black gives 0 and is not. Without an
     * action bar, it falls back to the base class.
     */
    override fun isLightStatusBar(): Boolean {
        val backgroundColor = actionBar?.backgroundColor
        if (backgroundColor == null) {
            return super.isLightStatusBar()
        } else {
            return ColorUtils.calculateLuminance(backgroundColor) > 0.7f
        }
    }

    /**
     * Always returns true, which opts this screen in to the base class's balance observation.
     */
    override fun shouldObserveBalance(): Boolean {
        return true
    }

    /**
     * The key is read before super.onFragmentCreate runs, and the base result is discarded.
     * Creation fails only when the key is null or empty, so the screen never opens without a key
     * to forward.
     */
    override fun onFragmentCreate(): Boolean {
        walletKey = arguments?.getString("key")
        super.onFragmentCreate()
        return !walletKey.isNullOrEmpty()
    }
}
