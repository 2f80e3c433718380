/*
 * Builds a floating panel for a token address: an 80%-opaque black rounded container stacking
 * three overlapping panels at its top-left, with a folder icon at its top-right. One panel shows
 * at a time: the shimmer placeholder at first and after showEmptyState, the coin details when
 * bindAddress gets info, or the no-data address view when it gets none. setProcess scales and
 * fades the container, and refreshVisibility switches the detail view's loading state at the ends
 * of that range. Clicks from the icon and the detail view go to the MeltaRoListener with the bound
 * address info or user id.
 */
package app.meltaro

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.util.NumberFormatUtils
import com.soldelio.api.server.AddressInfo
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.R
import ui.preview.ShimmerView
import kotlin.math.max

class MeltaRoView2(context: Context) : FrameLayout(context), MeltaRoView.DraggableChild {

    /**
     * This is 47% of the real screen width, e.g. 507 px on a 1080 px screen; the detail and
     * no-data panels both use it as their minimum width.
     */
    private val minPanelWidth = (AndroidUtilities.getRealScreenSize().x * 0.47f).toInt()
    private val container = ConstraintLayout(context)
    private val folderPanel = ShimmerView(context)
    private val contentView = CoinInfoView(context)
    private val addressInfoView = AddressInfoView(context)
    private val folderIcon = ImageView(context)

    private var addressToken:String?=null
    private var addressInfo: AddressInfo? = null
    /**
     * snapProgress is the position in the parent, from 0 at the left edge to 1 at the right, as
     * set in setBounds; canDrag checks it.
     */
    private var snapProgress = 0f
    private var userId:Long = 0
    var onMeltaRoViewClickListener: MeltaRoListener? = null
    /**
     * process is 1 at the hidden end and 0 when fully shown; it starts at the hidden end.
     */
    private var process = 1f

    init {

        val background = GradientDrawable()
        background.setColor(ColorUtils.setAlphaComponent(Color.BLACK, (255 * 0.8f).toInt()))
        background.cornerRadius = NumberFormatUtils.dpToPx(8).toFloat()
        container.background = background
        this.addView(container, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

        val contentViewLayoutParams = ConstraintLayout.LayoutParams(
            WRAP_CONTENT, WRAP_CONTENT
        )
        contentViewLayoutParams.topToTop = 0
        contentViewLayoutParams.startToStart = 0
        contentView.id = R.id.id1

        contentView.setMinWidth(minPanelWidth)
        contentView.setPadding(
            NumberFormatUtils.dpToPx(12),
            NumberFormatUtils.dpToPx(12),
            NumberFormatUtils.dpToPx(12),
            NumberFormatUtils.dpToPx(12)
        )
        container.addView(contentView, contentViewLayoutParams)

        val addressInfoLayoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        addressInfoLayoutParams.topToTop = 0
        addressInfoLayoutParams.startToStart = 0
        addressInfoView.id = R.id.id2

        addressInfoView.setPadding(
            NumberFormatUtils.dpToPx(12),
            NumberFormatUtils.dpToPx(26),
            NumberFormatUtils.dpToPx(12),
            NumberFormatUtils.dpToPx(16)
        )
        addressInfoView.setMinimumWidth(minPanelWidth)
        container.addView(addressInfoView, addressInfoLayoutParams)

        val folderPanelLayoutParams = ConstraintLayout.LayoutParams(
            NumberFormatUtils.dpToPx(168),
            NumberFormatUtils.dpToPx(237)
        )
        folderPanelLayoutParams.topToTop = 0
        folderPanelLayoutParams.startToStart = 0
        folderPanel.setStyle(
            false,
            Color.parseColor("#59595B"),
            Color.parseColor("#1AF1F1F1"),
            Color.WHITE
        )
        val folderPanelBackground = GradientDrawable()
        folderPanelBackground.setColor(ColorUtils.setAlphaComponent(Color.BLACK, (255 * 0.8f).toInt()))
        folderPanelBackground.cornerRadius = NumberFormatUtils.dpToPx(8).toFloat()
        folderPanel.background = folderPanelBackground
        container.addView(folderPanel, folderPanelLayoutParams)

        val folderIconParams = ConstraintLayout.LayoutParams(
            NumberFormatUtils.dpToPx(24),
            NumberFormatUtils.dpToPx(24)
        )
        folderIconParams.topToTop = 0
        folderIconParams.endToEnd = 0
        val color = ContextCompat.getColor(getContext(), R.color.black_window_gray_text)
        folderIcon.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
        folderIcon.setImageResource(R.drawable.ic_window_folder)
        container.addView(folderIcon, folderIconParams)

        addressInfoView.visibility = View.GONE
        contentView.visibility = View.GONE
        folderPanel.visibility = View.VISIBLE

        folderIcon.setOnClickListener {
            onMeltaRoViewClickListener?.onFolderTap()
        }

        // Detail-view buttons map to listener calls: detail to onAddressTap, kline to
        // onAddressAction and copy to onAddressOpen, each only when info is bound. Close reports
        // the user id to onUserTap, and trade does nothing.
        contentView.onFloatContentClickListener = object : CoinInfoView.FloatContentClickListener {
            override fun onTradeClick() {

            }

            override fun onDetailClick() {
                addressInfo?.let { onMeltaRoViewClickListener?.onAddressTap(it) }
            }

            override fun onKlineClick() {
                addressInfo?.let { onMeltaRoViewClickListener?.onAddressAction(it) }
            }

            override fun onCopyClick() {
                addressInfo?.let { onMeltaRoViewClickListener?.onAddressOpen(it) }
            }

            override fun onCloseClick() {
                onMeltaRoViewClickListener?.onUserTap(userId)
            }
        }
    }


    /**
     * Hides the placeholder and re-checks the loading state, so at process 0 the detail view can
     * leave loading.
     */
    fun hideFolder() {
        folderPanel.visibility = GONE
        refreshVisibility()
    }

    /**
     * Stores the address, info and user id that the click handlers use. It then shows the detail
     * view when info is present or the no-data view when it is null, hiding the placeholder either
     * way; both panels receive the address.
     */
    fun bindAddress(address:String?, info: AddressInfo?, userId:Long) {
        this.addressToken = address
        this.userId = userId
        this.addressInfo = info
        if(info==null){
            addressInfoView.visibility = VISIBLE
            contentView.visibility = View.GONE
            folderPanel.visibility = GONE
        }else{
            addressInfoView.visibility = GONE
            contentView.visibility = View.VISIBLE
            folderPanel.visibility = GONE
        }
        addressInfoView.setAddressToke(address)
        contentView.bindCoin(address, info, userId)
    }

    /**
     * Sets the point the container scales around in setProcess.
     */
    fun setPivot(pivotX: Float, pivotY: Float) {
        container.pivotX = pivotX
        container.pivotY = pivotY
    }

    fun isAddressEmpty(): Boolean {
        return addressInfo == null;
    }

    fun showEmptyState() {
        addressInfoView.visibility = GONE
        contentView.visibility = GONE
        folderPanel.visibility = VISIBLE
    }

    override fun canDrag(): Boolean {
        return snapProgress >= 0.5f
    }

    override fun setBounds(parentWidth: Int, parentHeight: Int, left: Int, top: Int) {
        val maxLeft = max(parentWidth - width, 0)
        // Uses the same mapping as the bubble view: a 1000 px parent, a 200 px view and left 400
        // give 0.5; a view as wide as its parent gets 0.5.
        snapProgress = if (maxLeft == 0) 0.5f else left * 1f / maxLeft
        // Width is read before setLeft, which changes it, so setRight restores the same width at
        // the new left.
        val width = width
        setLeft(left)
        setRight(left + width)
    }


    /**
     * Scale runs from 0.5 at process 1 to 1 at process 0, and alpha is 1 - process: process 0.4
     * gives scale 0.8 and alpha 0.6. Values of 1 or more hide the whole view.
     */
    fun setProcess(process: Float) {
        this.process = process
        if (process >= 1f) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            container.scaleX = 0.5f + (1 - process) * 0.5f
            container.scaleY = 0.5f + (1 - process) * 0.5f
            container.alpha = 1 - process
        }
        refreshVisibility()
    }

    /**
     * Acts only at the exact ends. Process 1 puts the detail view into loading without animation,
     * and process 0 with the placeholder not visible ends loading with animation; values in
     * between leave the state as it is.
     */
    private fun refreshVisibility() {
        if (process == 1f) {
            contentView.setLoadingState(loading = true, false)
        } else if (process == 0f && folderPanel.visibility != VISIBLE) {
            val highPrice = process == 0f
            contentView.setLoadingState(loading = false, animate = highPrice)
        }
    }

    /**
     * Callbacks the click handlers use; onUserTap receives the bound user id.
     */
    interface MeltaRoListener {
        fun onAddressAction(address: AddressInfo)
        fun onAddressTap(address: AddressInfo)
        fun onUserTap(address: Long)
        fun onFolderTap()
        fun onAddressOpen(addressInfo: AddressInfo)
    }
}
