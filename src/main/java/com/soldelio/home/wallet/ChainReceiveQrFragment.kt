/*
 * Shows a receive screen for one wallet address: a QR code of the address with the network logo
 * drawn over its centre, the address text with a copy button, and network-specific titles and
 * warnings. The address, logo URL and network name come from the fragment arguments in
 * onFragmentCreate, which must run before createView reads them. The QR view reports its free
 * centre area through a listener; updateLogoPosition stores it in a Rect shared with
 * QrContainerLayout, which sizes and places the logo from it. The window security reason follows
 * the parent layout and the pause and resume cycle.
 */
package com.soldelio.home.wallet

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import app.binding.ChainReceiveQrBinding
import app.util.NumberFormatUtils
import app.util.getGlideForView
import com.soldelio.home.wallet.compat.WalletChangeListenerFragment
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.FlagSecureReason
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ParentLayout
import org.telegram.ui.Components.BulletinFactory
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.QrActivity

class ChainReceiveQrFragment @JvmOverloads constructor(args: Bundle? = null) : WalletChangeListenerFragment(args) {
    /**
     * Null until createView sets it, so applyTheme skips its view styling if it runs earlier.
     */
    private var binding: ChainReceiveQrBinding? = null
    /**
     * Replaced on each setParentLayout call, and attached or detached on resume and pause.
     */
    private var flagSecureReason: FlagSecureReason? = null
    private var address: String? = null
    private var netLogo: String? = null  // 网络logo图片
    private var netName: String? = null

    override fun createActionBar(context: Context): ActionBar {
        return super.createActionBar(context).apply {
            setBackButtonImage(R.drawable.ic_ab_back)
            setCastShadows(false)
            actionBarMenuOnItemClick = object : ActionBar.ActionBarMenuOnItemClick() {
                override fun onItemClick(id: Int) {
                    // Only id -1 is handled, and it closes the fragment.
                    if (id == -1) {
                        finishFragment()
                    }
                }
            }
        }
    }

    override fun createView(context: Context): View {
        // Inflated without a parent; the root becomes fragmentView below.
        val binding = ChainReceiveQrBinding.inflate(LayoutInflater.from(context))

        val centerIconView = ImageView(context).apply {
            setPadding(NumberFormatUtils.dpToPx(6), NumberFormatUtils.dpToPx(6), NumberFormatUtils.dpToPx(6), NumberFormatUtils.dpToPx(6))
        }
        // Shared with QrContainerLayout. It holds the logo bounds in the QR view's own
        // coordinates, filled by updateLogoPosition.
        val centerRect = Rect()
        val qrView = QrActivity.QrView(context)
        qrView.setStartAttempts(3)
        qrView.setQrMarginSE(NumberFormatUtils.dpToPx(10))
        qrView.setDisableDrawText(true)
        qrView.i1lli1(-0x1000000, -0x1000000, -0x1000000, -0x1000000)
        qrView.setCenterChangedListener { left, top, right, bottom ->
            updateLogoPosition(
                centerRect,
                centerIconView,
                qrView,
                left,
                top,
                right,
                bottom
            )
        }
        val qrContainer = QrContainerLayout(context, centerIconView, centerRect, qrView)
        qrContainer.addView(qrView, LayoutHelper.createFrame(-1, -1f, Gravity.CENTER, 30f, 30f, 30f, 30f))
        // Added with zero size. Its real size comes from QrContainerLayout.onMeasure, which
        // re-measures it to the rect.
        qrContainer.addView(centerIconView, LayoutHelper.createFrame(0, 0f))
        binding.walletQrRoot.addView(qrContainer, LayoutHelper.createFrame(-1, -1f))

        binding.chainLogo.apply {
            background = GradientDrawable().apply {
                setCornerRadius(NumberFormatUtils.intDpToPxFloat(40))
                setColor(Color.WHITE)
            }
        }
        binding.walletAddressTitle.text = LocaleController.getString(R.string.de_address)
        binding.walletAddressCopy.text = LocaleController.getString(R.string.de_copy)
        // 加载网络logo图片
        val chainLogoView = binding.chainLogo
        // getGlideForView may return null, and the safe calls then skip loading. The same logo URL
        // is loaded into both the header logo and the QR centre icon.
        val glide = getGlideForView(chainLogoView)
        glide?.load(netLogo)
            ?.dontAnimate()
            ?.into(chainLogoView)
        val glide1 = getGlideForView(centerIconView)
        glide1?.load(netLogo)
            ?.dontAnimate()
            ?.into(centerIconView)
        // Without a network name, all three network-specific texts are hidden rather than
        // formatted with an empty name.
        if(netName.isNullOrEmpty()){
            binding.chainTitle.visibility = View.GONE
            binding.chainCoinNet.visibility = View.GONE
            binding.walletWarnDes.visibility = View.GONE
        }else{
            binding.chainTitle.text = LocaleController.formatString(R.string.wallet_take_over, netName)
            binding.chainCoinNet.text = LocaleController.formatString(R.string.wallet_take_over_net, netName)
            binding.walletWarnDes.text = LocaleController.formatString(R.string.wallet_take_over_warn, netName)
        }

        val rawAddress = address
        // A missing address encodes and shows an empty string. The copy handler still receives the
        // raw nullable value.
        val targetAddress = rawAddress ?: ""

        qrView.illll1l1(targetAddress, " ", false, false)
        binding.walletAddress.text = targetAddress
        binding.walletAddressCopy.setOnClickListener { copyAddress(rawAddress, this, it) }
        binding.walletWarnIcon.setImageResource(R.drawable.msg_warning)

        fragmentView = binding.root
        // Must be set before applyTheme, since applyTheme styles the views through this field.
        this.binding = binding
        applyTheme()

        return fragmentView
    }

    private class QrContainerLayout(
        context: Context,
        private val logoView: ImageView,
        private val logoRect: Rect,
        private  val qrView: QrActivity.QrView
    ) : FrameLayout(context) {
        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            // The QR view is centred using its measured size. Its 30dp margins already shrink that
            // size in super.onMeasure. Example: a 300px container with a 240px QR view gives
            // qrLeft = 30.
            val qrLeft = (getMeasuredWidth() - qrView.getMeasuredWidth()) / 2
            val qrTop = (getMeasuredHeight() - qrView.getMeasuredHeight()) / 2
            qrView.layout(qrLeft, qrTop, qrLeft + qrView.getMeasuredWidth(), qrTop + qrView.getMeasuredHeight())


            if (logoView.getVisibility() != View.GONE) {
                // The rect is relative to the QR view, so the QR view's offset is added. With
                // qrLeft = qrTop = 30 and rect (100,100,140,140), the 40x40 logo lands at
                // (130,130)-(170,170).
                logoView.layout(
                    qrLeft + logoRect.left,
                    qrTop + logoRect.top,
                    qrLeft + logoRect.left + logoView.getMeasuredWidth(),
                    qrTop + logoRect.top + logoView.getMeasuredHeight()
                )
            }
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The FrameLayout pass measures the logo at its 0x0 layout size. The exact measure
            // below overrides that with the rect size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            if (logoView.getVisibility() != View.GONE) {
                logoView.measure(
                    MeasureSpec.makeMeasureSpec(logoRect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(logoRect.height(), MeasureSpec.EXACTLY)
                )
            }
        }
    }

    override fun applyTheme() {
        actionBar?.apply {
            setBackgroundColor(Theme.getColor(Theme.iliiiill))
            setItemsColor(Theme.getColor(Theme.l11l11i), false)
            setItemsBackgroundColor(Theme.getColor(Theme.iilii1ii), false)
        }

        binding?.apply {
            // Tints the white rounded background created in createView. The safe call covers a
            // view without a background.
            chainLogo.getBackground()?.setTint(Theme.getColor(Theme.il1l1l1i))
            root.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            chainTitle.setTextColor(Theme.getColor(Theme.il1l1l1i))
            chainCoinNet.setTextColor(Theme.getColor(Theme.iiillli))
            // A lambda rather than one drawable, so each of the two backgrounds gets its own
            // instance and they do not share drawable state.
            val cardDrawable = { GradientDrawable().apply{
                setCornerRadius(NumberFormatUtils.intDpToPxFloat(8))
                setColor(Theme.getColor(Theme.iililil))
            } }
            walletQrRoot.setBackground(cardDrawable())
            walletAddressBg.setBackground(cardDrawable())
            walletAddressTitle.setTextColor(Theme.getColor(Theme.iiillli))
            walletAddress.setTextColor(Theme.getColor(Theme.il1l1l1i))
            walletAddressCopy.setTextColor(Theme.getColor(Theme.iliiiill))
            walletAddressCopy.setBackground(GradientDrawable().apply{
                setCornerRadius(NumberFormatUtils.intDpToPxFloat(50))
                setColor(Theme.getColor(Theme.il1l1l1i))
            })
            walletWarnIcon.setColorFilter(PorterDuffColorFilter(Theme.getColor(Theme.iliiiill), PorterDuff.Mode.MULTIPLY))
            walletWarnIcon.setBackground(GradientDrawable().apply{
                setCornerRadius(NumberFormatUtils.intDpToPxFloat(6))
                setColor(Theme.getColor(Theme.il1l1l1i))
            })
            walletWarnDes.setTextColor(Theme.getColor(Theme.il1l1l1i))
        }
    }

    override fun isLightStatusBar(): Boolean {
        // A light status bar is used when the action bar background is bright. White, with
        // luminance 1.0, passes. Mid grey, at about 0.2, does not. Without an action bar, the base
        // class decides.
        return actionBar?.let { ColorUtils.calculateLuminance(actionBar!!.getBackgroundColor()) > 0.7f } ?: super.isLightStatusBar()
    }

    override fun shouldObserveBalance(): Boolean {
        return false
    }

    override fun onFragmentCreate(): Boolean {
        // Missing keys leave the fields null, which createView handles by hiding the network texts
        // and showing an empty address.
        arguments?.apply {
            address = getString("address")
            netLogo = getString("net_logo")  // 获取网络logo
            netName = getString("net_name")
        }
        return super.onFragmentCreate()
    }

    override fun onPause() {
        super.onPause()
        // Detached while paused and re-attached in onResume, so the reason only applies while this
        // fragment is in the foreground.
        flagSecureReason?.detach()
    }

    override fun onResume() {
        super.onResume()
        flagSecureReason?.attach()
    }

    override fun setParentLayout(layout: ParentLayout?) {
        super.setParentLayout(layout)
        // The old reason is detached before replacement so it no longer applies to a previous
        // window. A null layout leaves no reason at all.
        flagSecureReason?.detach()
        flagSecureReason = null
        layout?.let {
            // Bound to the new parent activity's window. It asks shouldSecureWindow for its state,
            // and invalidate applies it at once.
            flagSecureReason = FlagSecureReason(it.parentActivity.window) { shouldSecureWindow() }
            flagSecureReason?.invalidate()
        }
    }

    /**
     * Always true, so the reason is requested for every window this fragment is attached to.
     */
    private fun shouldSecureWindow(): Boolean = true

    companion object {
        private fun updateLogoPosition(
            logoRect: Rect,
            logoView: ImageView,
            qrView: QrActivity.QrView,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
        ) {
            // Called by the QR view whenever its centre area changes. The rect is mutated in
            // place, so QrContainerLayout sees the new bounds on its next pass.
            logoRect.set(left, top, right, bottom)
            // A zero or negative width or height hides the logo with GONE, which also makes
            // QrContainerLayout skip measuring and placing it.
            if (logoRect.width() > 0 && logoRect.height() > 0) {
                logoView.setVisibility(View.VISIBLE)
            } else {
                logoView.setVisibility(View.GONE)
            }
            // Asks for a new layout pass so the container re-measures the logo to the new rect and
            // repositions it.
            qrView.requestLayout()
        }

        private fun copyAddress(address: String?, fragment: ChainReceiveQrFragment, view: View) {
            // Copies first, then shows a confirmation bulletin attached to the fragment.
            AndroidUtilities.addToClipboard(address)
            BulletinFactory.of(fragment)
                .createSimpleBulletin(LocaleController.getString(R.string.de_copied))
                .show()
        }

    }
}
