/*
 * Lays out and draws the media of one grouped message in a single view: one sized image, two side
 * by side, a 2x2 block for four, or a three-column grid otherwise, with at most nine cells.
 * setMessageObject turns each message into an ImageReceiver. Messages with compatByDe set load a
 * URL through Glide via ReceiverImageTarget; all others load through ImageReceiver.setImage.
 * onMeasure then assigns each receiver its cell rectangle and measures its overlay texts. onDraw
 * paints the receivers and their video or "+N" overlays, and onTouchEvent maps a tap to the
 * message under it. The receivers list, overlayInfos and receiverMessages are shared state that
 * setMessageObject rebuilds and the other methods only read.
 */
package com.soldelio.home.consult.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.util.NumberFormatUtils
import app.util.getGlideForView
import app.chat.messages.ConsultFeedController2.MessageGroup
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import theme.ThemeAware
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.DocumentObject
import org.telegram.messenger.DownloadController
import org.telegram.messenger.FileLoader
import org.telegram.messenger.ImageLocation
import org.telegram.messenger.ImageReceiver
import org.telegram.messenger.LiteMode
import org.telegram.messenger.MediaDataController
import org.telegram.messenger.MessageObject
import org.telegram.messenger.R
import org.telegram.messenger.SharedConfig
import org.telegram.messenger.SvgHelper
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme
import java.util.LinkedList
import java.util.Locale
import java.util.HashMap
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Acts as a DownloadController file listener only to provide an observer tag; every progress
 * callback below is empty. The view is GONE whenever setMessageObject leaves it with no receivers.
 */
class MessageMediaGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), DownloadController.FileDownloadProgressListener, ThemeAware {

    /**
     * Fixed when the view is created, so later account switches do not reach the
     * DownloadController, FileLoader or MediaDataController calls made here.
     */
    private val accountId = UserConfig.selectedAccount
    /**
     * List order is the grid order: onMeasure places index 0 top-left and fills rows left to
     * right. setMessageObject swaps in a new list on each call, so code holding the old list must
     * not expect updates.
     */
    private var imageReceivers = LinkedList<ImageReceiver>()

    /**
     * Stored by setMessageObject but not read by any method in this class.
     */
    private var messageList: List<MessageObject>? = null
    /**
     * Passed back to the click listener on ACTION_UP; a null group suppresses the click even when
     * a message was hit.
     */
    private var messageGroupInfo: MessageGroup? = null
    var onMessageClickListener: OnMessageClickListener? = null
    set(value) {
        field = value
        // Touch handling is gated on isClickable, so clearing the listener also makes onTouchEvent
        // return false and lets touches pass to parents.
        isClickable = value != null
    }

    /**
     * Set on ACTION_DOWN to the message whose cell contains the touch, and cleared on UP or
     * CANCEL.
     */
    private var pressedMessage: MessageObject? = null
    /**
     * Long.MAX_VALUE marks "no press in progress"; it is reset together with pressedMessage.
     */
    private var pressTime = Long.MAX_VALUE

    /**
     * Fill color of the rectangle drawn over the last visible cell when more messages exist than
     * cells.
     */
    private var coverColor = Color.parseColor("#4D000000")
    private var coverTextColor = Color.WHITE
    /**
     * One paint serves both the cover rectangle and the "+N" text; onDraw switches its color
     * between coverColor and coverTextColor before each use. Lazy so the paint is only built once
     * a cover or its bounds are needed.
     */
    private val outCoverTextPaintLazy = lazy { TextPaint(Paint.ANTI_ALIAS_FLAG).apply { setTextSize(NumberFormatUtils.spToPx(24)); setFakeBoldText(true) } }
    private val outCoverTextPaint get() = outCoverTextPaintLazy.value

    /**
     * Drawn centered on each video cell; if the resource lookup returns null, onDraw skips it.
     */
    private var playIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.btn_video)
    /**
     * Stretched across the bottom 20dp of a video cell behind the duration and size texts.
     */
    private val coverDrawable = ContextCompat.getDrawable(context, R.drawable.cover_video)
    /**
     * Paint for the small duration and size labels; updateTextBounds measures with it, so its text
     * size must match what onDraw uses.
     */
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = NumberFormatUtils.spToPx(10)
        color = Color.WHITE
    }


    /**
     * Reused result holder for getMediaSize; each call overwrites it, so a caller must read x and
     * y before calling again.
     */
    private val tmpSize = Point()
    /**
     * Keyed by the MessageObject itself, so two receivers showing the same message object share
     * one OverlayInfo.
     */
    private val overlayInfos = HashMap<MessageObject, OverlayInfo>()

    /**
     * Glide targets created by the latest setMessageObject; they are cleared at the start of the
     * next call so a late result cannot land on a receiver already reused for another message.
     */
    private val pendingTargets = LinkedList<ReceiverImageTarget>()
    /**
     * Maps receivers loaded through Glide to their message, because those receivers get their
     * bitmap through setImageBitmap and are not given the message as parent object.
     */
    private val receiverMessages = HashMap<ImageReceiver, MessageObject>()

    /**
     * Called from onMeasure after each receiver gets its coordinates. Caches pixel sizes of the
     * overlay texts so onDraw can right-align the size label and center the cover text without
     * measuring on every frame. Empty or null texts store zero, which centers nothing and
     * right-aligns against the edge.
     */
    private fun updateTextBounds(imageReceiver: ImageReceiver) {
        val message = getMessageObject(imageReceiver)
        if (message != null) {
            val overlayInfo = overlayInfos[message]
            if (overlayInfo != null) {
                if (overlayInfo.isVideo) {
                    val durationText = overlayInfo.durationText
                    if (!durationText.isNullOrEmpty()) {
                        // Only the height is kept for the duration label; it is drawn
                        // left-aligned, so no width is needed.
                        textPaint.getTextBounds(durationText, 0, durationText.length, AndroidUtilities.rectTmp2)
                        overlayInfo.durationTextHeight = AndroidUtilities.rectTmp2.height()
                    } else {
                        overlayInfo.durationTextHeight = 0
                    }
                    val sizeText = overlayInfo.sizeText
                    if (!sizeText.isNullOrEmpty()) {
                        textPaint.getTextBounds(sizeText, 0, sizeText.length, AndroidUtilities.rectTmp2)
                        // Width comes from measureText rounded up rather than the bounds rect, so
                        // the advance including side bearings is used for right alignment.
                        overlayInfo.sizeTextWidth = ceil(textPaint.measureText(sizeText)).toInt()
                        overlayInfo.sizeTextHeight = AndroidUtilities.rectTmp2.height()
                    } else {
                        overlayInfo.sizeTextWidth = 0
                        overlayInfo.sizeTextHeight = 0
                    }
                }

                val coverText = overlayInfo.coverText
                if (!coverText.isNullOrEmpty()) {
                    // Cover text is measured with the large bold paint that onDraw draws it with,
                    // not with textPaint.
                    outCoverTextPaint.getTextBounds(coverText, 0, coverText.length, AndroidUtilities.rectTmp2)
                    overlayInfo.coverTextWidth = AndroidUtilities.rectTmp2.width()
                    overlayInfo.coverTextHeight = AndroidUtilities.rectTmp2.height()
                } else {
                    overlayInfo.coverTextWidth = 0
                    overlayInfo.coverTextHeight = 0
                }
            }
        }
    }

    /**
     * Prefers the parent object set through setImage; only when none is set does it fall back to
     * receiverMessages. A parent object of another type yields null even if the receiver is in the
     * map.
     */
    private fun getMessageObject(imageReceiver: ImageReceiver): MessageObject? {
        val parentObject = imageReceiver.getParentObject()
        return if (parentObject == null) {
            this.receiverMessages.get(imageReceiver)
        } else if (parentObject is MessageObject) parentObject else null
    }

    /**
     * Supplies the natural media size for the single-image layout. A document returns its first
     * video attribute's width and height, and returns null when it has no video attribute. A photo
     * returns the size closest to maxSide, or its first size if none is closest. A compatByDe
     * message returns imageSt's dimensions. The result is the shared tmpSize.
     */
    private fun getMediaSize(imageReceiver: ImageReceiver, maxSide: Int): Point? {
        val messageObject = getMessageObject(imageReceiver) ?: return null

        // Any document takes this branch, so a document without a video attribute returns null
        // here and the photo and compatByDe checks below are not tried.
        val document = messageObject.getDocument()
        if (document != null) {
            document.attributes.forEach {
                if (it is TLRPC.TL_documentAttributeVideo) {
                    tmpSize.x = it.w
                    tmpSize.y = it.h
                    return tmpSize
                }
            }
            return null
        } else {

            val message = MessageObject.getMedia(messageObject.messageOwner)
            if (message?.photo != null) {
                // For onMeasure's call with 360, this picks the photo size nearest 360 pixels; the
                // dimensions only feed an aspect ratio, so any size of the same photo serves.
                var msg = FileLoader.getClosestPhotoSizeWithSize(message.photo.sizes, maxSide, true)
                if (msg == null) {
                    msg = message.photo.sizes.firstOrNull()
                }
                if (msg != null) {
                    tmpSize.x = msg.w
                    tmpSize.y = msg.h
                    return tmpSize
                }
            } else if (messageObject.compatByDe) {
                val imageSt = messageObject.imageSt
                if (imageSt != null) {
                    tmpSize.x =  imageSt.w
                    tmpSize.y = messageObject.imageSt.h
                    return tmpSize
                }
            }
        }

        return null
    }

    /**
     * Thin wrappers so the overlay labels use the app's shared size and duration formats.
     */
    private fun formatFileSize(size: Long): String {
        return AndroidUtilities.formatFileSize(size)
    }

    private fun formatDurationText(duration: Int): String {
        return AndroidUtilities.formatDuration(duration, false)
    }


    /**
     * Requests a tag from the account's DownloadController on every call instead of storing one.
     */
    override fun getObserverTag(): Int {
        return DownloadController.getInstance(accountId).generateObserverTag()
    }

    override fun applyTheme() {}


    /**
     * Matches by message id, not object identity, and returns the first receiver whose message has
     * the same id, or null.
     */
    fun findReceiverForMessage(messageObject: MessageObject): ImageReceiver? {
        for (receiver in imageReceivers) {
            val message = getMessageObject(receiver)
            if (message != null && message.getId() == messageObject.getId()) {
                return receiver
            }
        }
        return null
    }

    /**
     * Receivers must follow the view's window state to start and stop their loading and animation;
     * setMessageObject attaches new receivers itself when the view is already attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        imageReceivers.forEach {
            it.onAttachedToWindow()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        imageReceivers.forEach {
            it.onDetachedFromWindow()
        }
    }

    /**
     * Draws each receiver and then its overlays in list order, so a later cell paints over an
     * earlier one where they overlap. Overlays use the receiver's own image rectangle, so they
     * move with whatever onMeasure assigned.
     */
    override fun onDraw(canvas: Canvas) {
        imageReceivers.forEach {
            it.draw(canvas)

            //如果图片显示才绘制文本
            if (it.getVisible()) {
                val message = getMessageObject(it)
                val overlayInfo = overlayInfos[message]
                if (message != null && overlayInfo != null) {

                    // Video overlay order matters: the play icon, then the bottom strip, then the
                    // two labels on top of the strip.
                    if (overlayInfo.isVideo) {
                        val coverSize = NumberFormatUtils.dpToPx(20)
                        // The icon is centered on the cell: with a 200px cell and a 48px icon it
                        // starts 76px in from the cell's left edge.
                        playIcon?.let { playIcon ->
                            val iconX = (it.getImageX() + (it.getImageWidth() - playIcon.intrinsicWidth) / 2).toInt()
                            val iconY = (it.getImageY() + (it.getImageHeight() - playIcon.intrinsicWidth) / 2).toInt()
                            playIcon.setBounds(iconX, iconY,iconX + playIcon.intrinsicWidth, iconY + playIcon.intrinsicHeight)
                            playIcon.draw(canvas)
                        }
                        // Strip spans the full cell width and the bottom coverSize pixels, giving
                        // the labels a backdrop.
                        coverDrawable?.let { cover ->
                            val coverX = it.getImageX().toInt()
                            val coverY = (it.getImageY() + it.getImageHeight() - coverSize).toInt()
                            cover.setBounds(coverX, coverY, coverX + it.getImageWidth().toInt() ,coverY + coverSize)
                            cover.draw(canvas)
                        }

                        // Baseline sits 2dp above the cell bottom, lifted by fontMetrics.bottom so
                        // descenders stay inside the cell; the label starts 4dp from the left
                        // edge.
                        overlayInfo.durationText?.let { durationText ->
                            val x = (it.getImageX() + NumberFormatUtils.dpToPx(4)).toInt()
                            val y = (it.getImageY() + it.getImageHeight() - NumberFormatUtils.dpToPx(2) - textPaint.fontMetrics.bottom).toInt()
                            canvas.drawText(durationText, x.toFloat(), y.toFloat(), textPaint)
                        }

                        // Right-aligned 4dp from the cell's right edge using sizeTextWidth from
                        // updateTextBounds; a stale width from before the last measure would
                        // misplace it.
                        overlayInfo.sizeText?.let { sizeText ->
                            val x = (it.getImageX() + it.getImageWidth() - NumberFormatUtils.dpToPx(4) - overlayInfo.sizeTextWidth).toInt()
                            val y = (it.getImageY() + it.getImageHeight() - NumberFormatUtils.dpToPx(2) - textPaint.fontMetrics.bottom).toInt()
                            canvas.drawText(sizeText, x.toFloat(), y.toFloat(), textPaint)
                        }
                    }

                    // Only the last visible cell gets coverText, set when the group has more
                    // messages than MAX_VISIBLE_IMAGES; the whole cell is dimmed and the "+N"
                    // count centered on it.
                    overlayInfo.coverText?.let { coverText ->
                        outCoverTextPaint.color = this.coverColor
                        canvas.drawRect(
                            it.getImageX(),
                            it.getImageY(),
                            it.getImageX() + it.getImageWidth(),
                            it.getImageY() + it.getImageHeight(),
                            outCoverTextPaint,
                        )

                        // Color is switched back after the rectangle because the same paint draws
                        // both.
                        outCoverTextPaint.color = this.coverTextColor
                        val x = (it.getImageX() + (it.getImageWidth() - overlayInfo.coverTextWidth) / 2).toInt()
                        // Baseline = top + (cellHeight - textHeight) / 2 - textHeight / 2 -
                        // fontMetrics.top. With cell 200, text 40 and top -50: 80 - 20 + 50 = 110.
                        // Because top is negative, subtracting it moves the baseline down.
                        val y = (it.getImageY() + (it.getImageHeight() - overlayInfo.coverTextHeight) / 2 - overlayInfo.coverTextHeight / 2 - outCoverTextPaint.fontMetrics.top).toInt()
                        canvas.drawText(coverText, x.toFloat(), y.toFloat(), outCoverTextPaint)
                    }
                }
            }
        }

    }

    override fun onFailedDownload(p0: String?, canceled: Boolean) {}

    /**
     * Chooses the layout from the receiver count, gives each receiver its rectangle with
     * setImageCoords and measures its overlay texts. It then sets the measured size: w is usually
     * the parent's width, but UNSPECIFIED width and some AT_MOST cases substitute a fixed grid
     * width. The measured height follows heightMode, so EXACTLY or AT_MOST can clip the grid.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Default measured width is the offered width; branches below override it only where the
        // grid has its own fixed width.
        var w: Int = widthSize
        var h: Int = 0

        // A single item is sized from the media's aspect ratio instead of a fixed grid cell.
        if (imageReceivers.size == 1) {
            val imageReceiver = imageReceivers.get(0)
            // getMediaSize returns the shared tmpSize, which is read right away below before any
            // other call could overwrite it.
            var size = getMediaSize(imageReceiver, 360)
            var width: Int
            var height: Int

            // Without known dimensions the image becomes a square the size of one cell of a
            // two-cell row. With a 400px width and 4px spacing: (400 - 4) / 2 = 198px square.
            if (size == null) {
                width = when (widthMode) {
                    MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> {
                        ((widthSize - GRID_SPACING) / 2).coerceAtLeast(0)
                    }
                    MeasureSpec.UNSPECIFIED -> {
                        TWO_IMAGE_SIZE
                    }
                    else -> TWO_IMAGE_SIZE
                }
                height = width

                // Only an UNSPECIFIED width takes on the two-cell row width; otherwise w keeps the
                // offered width.
                if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY) {
                    w = width * 2 + GRID_SPACING
                }
                h = height

            } else {
                // Aspect ratio buckets: at most 1/3 gives a fixed 60x80dp box; up to 1 keeps
                // height 180dp; up to 3 keeps width 180dp; wider gives a fixed 250x80dp box.
                // Example: 1280x720 gives a ratio of about 1.78, so the width is 180dp and the
                // height 180/1.78, about 101dp.
                val imageAspectRatio = size.x * 1.0f / size.y
                if (imageAspectRatio <= MIN_ASPECT_RATIO) {
                    width = NumberFormatUtils.dpToPx(60)
                    height = NumberFormatUtils.dpToPx(80)
                } else if (imageAspectRatio <= SQUARE_ASPECT_RATIO) {
                    height = NumberFormatUtils.dpToPx(180)
                    width = (height * imageAspectRatio).toInt()
                } else if (imageAspectRatio <= MAX_ASPECT_RATIO) {
                    width = NumberFormatUtils.dpToPx(180)
                    height = (width / imageAspectRatio).toInt()
                } else {
                    width = NumberFormatUtils.dpToPx(250)
                    height = NumberFormatUtils.dpToPx(80)
                }

                // Caps the long side at MAX_SINGLE_WIDTH for landscape or MAX_SINGLE_HEIGHT
                // otherwise, recomputing the other side from the media ratio.
                if (imageAspectRatio > 1.0f) {
                    if (width > MAX_SINGLE_WIDTH) {
                        width = MAX_SINGLE_WIDTH
                        height = (width / imageAspectRatio).toInt()
                    }
                } else {
                    if (height > MAX_SINGLE_HEIGHT) {
                        height = MAX_SINGLE_HEIGHT
                        width = (height * imageAspectRatio).toInt()
                    }
                }

                // Fits the box to the parent's width constraint using the box's current ratio:
                // AT_MOST only shrinks an oversized box, EXACTLY scales it to the exact width
                // either way. A 360x200 box under AT_MOST 300 becomes 300x166.
                when (widthMode) {
                    MeasureSpec.AT_MOST -> {
                        if (width > widthSize) {
                            val oldAspectRatio = width * 1.0f / height
                            width = widthSize
                            height = (width / oldAspectRatio).toInt()
                        }
                    }
                    MeasureSpec.EXACTLY -> {
                        if (width != widthSize) {
                            val oldAspectRatio = width * 1.0f / height
                            width = widthSize
                            height = (width / oldAspectRatio).toInt()
                        }
                    }
                    MeasureSpec.UNSPECIFIED -> {
                        // 自定义。固定尺寸
                    }
                }

                w = width
                h = height

            }
            // The single image is placed at the view's origin, so it sits at the top-left even if
            // the measured width is larger.
            imageReceiver.setImageCoords(0f, 0f, width.toFloat(), height.toFloat())
            updateTextBounds(imageReceiver)
        } else if (imageReceivers.size == 2) {
            // With a 400px width and 4px spacing the cell is 198px; an UNSPECIFIED width uses
            // TWO_IMAGE_SIZE instead.
            h = when (widthMode) {
                MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> {
                    val w = (widthSize - GRID_SPACING) / 2
                    if (w < 0) {0} else{ w }
                }
                MeasureSpec.UNSPECIFIED -> {
                    TWO_IMAGE_SIZE
                }
                else -> TWO_IMAGE_SIZE
            }
            // As with the unknown-size single image, only an UNSPECIFIED width makes the view
            // exactly two cells and one gap wide.
            if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY) {
                w = h * 2 + GRID_SPACING
            }

            // Index 0 at x = 0, index 1 after one cell and one gap: 198 + 4 = 202 in the example
            // above.
            imageReceivers.forEachIndexed { index, imageReceiver ->
                val x = if (index == 0) {
                    0
                }else {
                    h + GRID_SPACING
                }

                imageReceiver.setImageCoords(x.toFloat(), 0f, h.toFloat(), h.toFloat())
                updateTextBounds(imageReceiver)
            }
        } else if (imageReceivers.size == 4) {
            val size = when (widthMode) {
                MeasureSpec.AT_MOST -> {
                    // If the fixed two-cell width fits, the view shrinks to it. Otherwise the cell
                    // falls back to a third of the width, the same cell as the three-column grid:
                    // 300px wide with 4px spacing gives (300 - 8) / 3 = 97px.
                    if (TWO_IMAGE_TOTAL_WIDTH <= widthSize) {
                        w = TWO_IMAGE_TOTAL_WIDTH
                        TWO_IMAGE_SIZE
                    } else {
                        val size = (widthSize - GRID_SPACING * 2) / 3
                        if (size < 0) {
                            0
                        } else {
                            size
                        }
                    }
                }
                MeasureSpec.EXACTLY -> {
                    val size = (widthSize - GRID_SPACING * 2) / 3
                    if (size < 0) {
                        0
                    } else {
                        size
                    }
                }
                else -> {
                    // UNSPECIFIED width takes the full three-column width while the cells stay
                    // TWO_IMAGE_SIZE, so the 2x2 block leaves the third column empty.
                    w = THREE_IMAGE_MAX_WIDTH
                    TWO_IMAGE_SIZE
                }
            }
            // Two rows of cells with one gap between them.
            h = size * 2 + GRID_SPACING

            // Indices 0 and 2 fill the left column and 0 and 1 the top row, giving the order
            // top-left, top-right, bottom-left, bottom-right.
            imageReceivers.forEachIndexed { index, imageReceiver ->
                val x = if (index == 0 || index == 2) {
                    0
                }else {
                    size + GRID_SPACING
                }
                val y = if (index == 0 || index == 1) {
                    0
                }else {
                    size + GRID_SPACING
                }

                imageReceiver.setImageCoords(x.toFloat(), y.toFloat(), size.toFloat(), size.toFloat())
                updateTextBounds(imageReceiver)
            }

        } else if (imageReceivers.isNotEmpty()) {
            // Three, five and more images (at most nine) use square cells three per row. Under
            // AT_MOST the fixed three-column width is used when it fits, otherwise a third of the
            // offered width.
            val size = when (widthMode) {
                MeasureSpec.AT_MOST -> {
                    if (THREE_IMAGE_MAX_WIDTH <= widthSize) {
                        w = THREE_IMAGE_MAX_WIDTH
                        TWO_IMAGE_SIZE
                    } else {
                        val size = (widthSize - GRID_SPACING * 2) / 3
                        if (size < 0) {
                            0
                        } else {
                            size
                        }
                    }
                }
                MeasureSpec.EXACTLY -> {
                    val size = (widthSize - GRID_SPACING * 2) / 3
                    if (size < 0) {
                        0
                    } else {
                        size
                    }
                }
                else -> {
                    w = THREE_IMAGE_MAX_WIDTH
                    TWO_IMAGE_SIZE
                }
            }
            // Rows = (n - 1) / 3 + 1 with one gap between rows. For 5 images: 2 rows, height = 2 *
            // cell + 1 * spacing; for 9 images: 3 rows and 2 gaps.
            h = ((imageReceivers.size - 1) / 3 + 1) * size + ((imageReceivers.size - 1) / 3) * GRID_SPACING


            // Row-major placement: index 4 lands in row 1, column 1, at (cell + spacing, cell +
            // spacing).
            imageReceivers.forEachIndexed { index, imageReceiver ->
                val y = index / 3
                val x = index % 3

                imageReceiver.setImageCoords((x * size + x * GRID_SPACING).toFloat(), (y * size + y * GRID_SPACING).toFloat(), size.toFloat(), size.toFloat())
                updateTextBounds(imageReceiver)
            }


        } else {
            // No receivers means a zero-sized view; setMessageObject also sets it to GONE in that
            // case.
            w = 0
            h = 0
        }

        // AT_MOST keeps the grid height unless it exceeds the limit; EXACTLY ignores the computed
        // height.
        val height = when (heightMode) {
            MeasureSpec.AT_MOST -> min(heightSize, h)
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.UNSPECIFIED -> h
            else -> h
        }

        setMeasuredDimension(w, height)
    }

    override fun onProgressDownload(p0: String?, p1: Long, p2: Long) {}

    override fun onProgressUpload(
        p0: String?,
        p1: Long,
        p2: Long,
        p3: Boolean
    ) {}

    override fun onSuccessDownload(p0: String?) {}

    /**
     * Consumes events only while a listener is set. A tap is reported on ACTION_UP for the message
     * hit on ACTION_DOWN, without checking that the finger is still over that cell.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isClickable) {
            when (event.action) {
                // Hit test runs in list order and stops at the first cell containing the point,
                // edges included; returning false when nothing is hit leaves the rest of the
                // gesture to the parent.
                MotionEvent.ACTION_DOWN -> {
                    val x = event.x
                    val y = event.y

                    for (imageReceiver in imageReceivers) {
                        val messageObject = getMessageObject(imageReceiver)
                        if (messageObject != null &&
                            imageReceiver.getImageX() <= x && imageReceiver.getImageY() <= y &&
                            imageReceiver.getImageX() + imageReceiver.getImageWidth() >= x &&
                            imageReceiver.getImageY() + imageReceiver.getImageHeight() >= y) {

                            pressedMessage = messageObject
                            pressTime = event.downTime
                            break
                        }
                    }
                    return pressedMessage != null
                }
                // All three values are read into locals first because the posted action runs
                // later, after pressedMessage has been cleared below.
                MotionEvent.ACTION_UP -> {
                    val messageObject = pressedMessage
                    val messageGroup = messageGroupInfo
                    val listener = onMessageClickListener

                    if (messageObject != null && listener != null && messageGroup != null) {
                        // Posted instead of called directly so the listener runs after this touch
                        // event has finished.
                        post {
                            dispatchMessageClick(listener, this@MessageMediaGridView, messageObject, messageGroup)
                        }
                    }
                    pressedMessage = null
                    pressTime = Long.MAX_VALUE
                }
                // A cancelled gesture clears the press without notifying the listener.
                MotionEvent.ACTION_CANCEL -> {
                    pressedMessage = null
                    pressTime = Long.MAX_VALUE
                }
            }
            return true
        }
        return false
    }


    private fun dispatchMessageClick(listener: OnMessageClickListener, view: MessageMediaGridView, messageObject: MessageObject, messageGroup: MessageGroup) {
        listener.onMessageClick(view, messageObject, messageGroup)
    }

    /**
     * Overlay data for one message: texts set by setMessageObject and pixel sizes filled in by
     * updateTextBounds during measure.
     */
    private class OverlayInfo {

        var isVideo = false
        var durationText: String? = null
        var sizeText: String? = null

        var coverText: String? = null

        var durationTextHeight = 0
        var sizeTextHeight = 0
        var sizeTextWidth = 0

        var coverTextWidth = 0
        var coverTextHeight = 0

    }

    /**
     * Rebuilds the grid for a message group. Old receivers become a pool reused in order. Each
     * shown message gets a receiver loaded from its media, an OverlayInfo and its place in the
     * list. At most MAX_VISIBLE_IMAGES are kept, the last of them marked "+N". Unused pooled
     * receivers are then released and a relayout is requested. A null group or null firstMessage
     * releases every receiver and hides the view.
     */
    fun setMessageObject(messageGroup: MessageGroup?) {
        val allMessage = messageGroup?.messages
        val firstMessage = messageGroup?.firstMessage

        this.messageList = allMessage
        this.messageGroupInfo = messageGroup
        // Overlays are rebuilt from scratch so texts from the previous group cannot show on the
        // new one.
        overlayInfos.clear()

        // Clearing through the view's Glide manager cancels in-flight URL loads before their
        // receivers are handed to other messages.
        pendingTargets.forEach {
            getGlideForView(this)?.clear(it)
        }
        pendingTargets.clear()

        if (firstMessage != null) {
            // A group with no message list still shows its first message alone.
            val groupedMessages = allMessage.let {
                if (it.isNullOrEmpty()) {
                    mutableListOf(firstMessage)
                } else {
                    it
                }
            }

            // The old list becomes the reuse pool and a fresh list collects receivers in display
            // order; poll takes from the pool's head.
            val recycledReceivers = this.imageReceivers
            this.imageReceivers = LinkedList()

            for (messageObject in groupedMessages) {
                // Messages of the listed types are shown only when compatByDe is set and imageSt
                // has a URL; otherwise they are skipped. Every other type takes the ImageReceiver
                // path in the outer else.
                if (messageObject.type == 0 ||
                    messageObject.type == 16 ||
                    messageObject.type == 12 ||
                    messageObject.type == 2 ||
                    messageObject.type == 14 ||
                    messageObject.type == 17 ||
                    messageObject.type == 9 ||
                    messageObject.type == 4 ||
                    messageObject.type == 19
                ) {
                    if (messageObject.compatByDe) {
                        val url = messageObject.imageSt?.url
                        if(url.isNullOrEmpty()) {
                            continue
                        }
                        var imageReceiver = recycledReceivers.poll()
                        // Zeroed coordinates keep a reused receiver from drawing at its old cell
                        // until onMeasure places it again.
                        imageReceiver?.setImageCoords(0f, 0f, 0f, 0f)
                        if (imageReceiver == null) {
                            imageReceiver = ImageReceiver()
                        }
                        imageReceiver.setVisible(true, false)
                        imageReceiver.setColorFilter(null)

                        val width = messageObject.imageSt?.w?.takeIf { it > 0 } ?: Target.SIZE_ORIGINAL
                        val height = messageObject.imageSt?.h?.takeIf { it > 0 } ?: Target.SIZE_ORIGINAL

                        // The target requests imageSt's size, or the image's own size for any
                        // missing side (a target of size 0 is refused).
                        val target = ReceiverImageTarget(imageReceiver, width, height)

                        // When getGlideForView returns null no load starts, but the target is
                        // still tracked and the receiver still shown.
                        val request = getGlideForView(this)?.load(url)

                        request?.into(target)
                        pendingTargets.add(target)

                        imageReceiver.setParentView(this)
                        // Needed because the Glide path never gives the receiver a parent object,
                        // so getMessageObject would otherwise return null and the cell would have
                        // no overlay or click.
                        receiverMessages.put(imageReceiver, messageObject)

                        var overlayInfo = overlayInfos.get(messageObject)
                        if (overlayInfo == null) {
                            overlayInfo = OverlayInfo()
                            overlayInfos[messageObject] = overlayInfo
                        }
                        // Video messages get a formatted byte size and a duration rounded to whole
                        // seconds for the bottom strip.
                        if (MessageObject.isVideoMessage(messageObject.messageOwner)) {
                            val messageSize = MessageObject.getMessageSize(messageObject.messageOwner)
                            overlayInfo.sizeText = formatFileSize(messageSize)
                            overlayInfo.durationText = formatDurationText(messageObject.getDuration().roundToInt())
                            overlayInfo.isVideo = true
                        } else {
                            overlayInfo.isVideo = false
                        }

                        // Matches the state onAttachedToWindow would have set, since this receiver
                        // was not in the list when that ran.
                        if (this.isAttachedToWindow) {
                            imageReceiver.onAttachedToWindow()
                        }
                        this.imageReceivers.add(imageReceiver)

                        // Once nine receivers exist and the group holds more, the ninth cell shows
                        // "+" and the remainder, and the loop stops. With 12 messages: "+3". The
                        // count is taken from groupedMessages.size, which includes messages
                        // skipped earlier.
                        if (this.imageReceivers.size == MAX_VISIBLE_IMAGES && groupedMessages.size > MAX_VISIBLE_IMAGES) {
                            overlayInfo.coverText = "+${groupedMessages.size - MAX_VISIBLE_IMAGES}"
                            break
                        } else {
                            overlayInfo.coverText = null
                        }
                    } else {
                        // Listed types without compatByDe are not shown in the grid.
                        continue
                    }
                } else {
                    // Same reuse and reset as the Glide path above.
                    var imageReceiver = recycledReceivers.poll()
                    imageReceiver?.setImageCoords(0f, 0f, 0f, 0f)
                    if (imageReceiver == null) {
                        imageReceiver = ImageReceiver()
                    }
                    imageReceiver?.setVisible(true, false)
                    imageReceiver.setColorFilter(null)

                    var filter: String
                    var drawable: SvgHelper.SvgDrawable? = null
                    var bitmap: BitmapDrawable? = null
                    var parentObject: TLObject? = null
                    var imagePlaceholderSmall: TLRPC.PhotoSize? = null

                    // Sticker-like messages build a size-based filter string and an animation
                    // repeat mode, then choose the image source from what is available locally or
                    // remotely.
                    if (messageObject.isAnyKindOfSticker) {
                        // Dimensions come from the first image-size or video attribute; when both
                        // are zero or missing, 512x512 is assumed.
                        val attribute = (messageObject.getDocument()?.attributes?.firstOrNull {
                            it is TLRPC.TL_documentAttributeImageSize || it is TLRPC.TL_documentAttributeVideo
                        })
                        val atr1 = attribute?.w ?: 0
                        val atr2 = attribute?.h ?: 0
                        val width = if (atr1 == 0 && atr2 == 0) {
                            512
                        }else {
                            atr1
                        }
                        val height = if (atr1 == 0 && atr2 == 0) {
                            512
                        }else {
                            atr2
                        }
                        // Converts to density-independent units, then scales the longer side to
                        // 360. Example: 512x256 at density 2 is 256x128, ratio 2, so w = 360 and h
                        // = 180. A zero height gives ratio 0, so h = 360 and w = 0.
                        var w = (width / AndroidUtilities.density).toInt()
                        var h = (height / AndroidUtilities.density).toInt()
                        val ratio = if (h == 0) 0.0f else w * 1.0f / h
                        if (ratio > 1.0f) {
                            w = 360
                            h = (w / ratio).toInt()
                        } else {
                            h = 360
                            w = (h * ratio).toInt()
                        }

                        // Text-colored animated emoji are tinted with Theme.l1i1l1l; reused
                        // receivers had their filter cleared above, so it does not carry over.
                        if (messageObject.isAnimatedAnimatedEmoji && MessageObject.isTextColorEmoji(messageObject.getDocument())) {
                            imageReceiver.setColorFilter(Theme.l1i1l1l)
                        }

                        // A stripped thumbnail, if present, is used as the placeholder bitmap;
                        // otherwise the 40px thumb is looked up.
                        if (messageObject.strippedThumb == null) {
                            imagePlaceholderSmall = FileLoader.getClosestPhotoSizeWithSize(messageObject.photoThumbs, 40)
                        } else {
                            bitmap = messageObject.strippedThumb
                        }

                        // Dice get a filter that embeds the emoji and the message's toString(), so
                        // the cache key differs per message.
                        if (messageObject.isDice) {
                            filter = String.format(Locale.US, "%d_%d_dice_%s_%s", w, h, messageObject.diceEmoji, messageObject.toString())
                            imageReceiver.setAutoRepeat(2)

                            val emoji = messageObject.diceEmoji
                            val stickerSet = MediaDataController.getInstance(accountId).getStickerSetByEmojiOrName(emoji)
                            // Before a value is known, the first document of the dice sticker set
                            // becomes the parent object and its 40px thumb the placeholder; one
                            // specific emoji gets no placeholder thumb.
                            if (stickerSet != null && stickerSet.documents.size > 0 && messageObject.getDiceValue() <= 0) {
                                val docThumb = stickerSet.documents.get(0)
                                parentObject = docThumb
                                imagePlaceholderSmall = if ("\uD83C\uDFB0" == emoji) {
                                    null
                                } else {
                                    FileLoader.getClosestPhotoSizeWithSize(docThumb.thumbs, 40)
                                }
                            }
                        } else if (messageObject.isAnimatedEmoji) {
                            // The filter string is the same in all three animated-emoji cases;
                            // they differ in repeat mode and in whether a circle thumb drawable is
                            // shown while the emoji document is loaded.
                            if (LiteMode.isEnabled(4112)) {
                                // Either the sticker is already present or there is no id to fetch
                                // it by, so it is used directly; otherwise the document is
                                // requested through loadAnimatedEmojiDocument.
                                if (messageObject.emojiAnimatedSticker != null || messageObject.emojiAnimatedStickerId == null) {
                                    filter = String.format(Locale.US, "%d_%d_nr_messageId=%d" + messageObject.emojiAnimatedStickerColor, w, h, messageObject.stableId)
                                    if (MessageObject.isAnimatedEmoji(messageObject.emojiAnimatedSticker)) {
                                        imageReceiver.setAutoRepeat(1)
                                    } else {
                                        imageReceiver.setAutoRepeat(2)
                                    }
                                    parentObject = MessageObject.getInputStickerSet(messageObject.emojiAnimatedSticker)

                                    if (messageObject.emojiAnimatedStickerId != null) {
                                        imageReceiver.setCrossfadeWithOldImage(true)
                                    }
                                } else {
                                    filter = String.format(Locale.US, "%d_%d_nr_messageId=%d" + messageObject.emojiAnimatedStickerColor, w, h, messageObject.stableId)
                                    drawable = DocumentObject.getCircleThumb(0.4f, Theme.llii1l, null, 0.65f)
                                    imageReceiver.setAutoRepeat(1)
                                    messageObject.loadAnimatedEmojiDocument()
                                }
                            } else {
                                // When the LiteMode check fails, a circle thumb is shown with
                                // repeat mode 3 and the document is still requested.
                                filter = String.format(Locale.US, "%d_%d_nr_messageId=%d" + messageObject.emojiAnimatedStickerColor, w, h, messageObject.stableId)
                                drawable = DocumentObject.getCircleThumb(0.4f, Theme.llii1l, null, 0.65f)
                                imageReceiver.setAutoRepeat(3)
                                messageObject.loadAnimatedEmojiDocument()
                            }
                        } else {
                            // Looping is chosen when the looping setting is on or the message has
                            // type 13 and is not a video sticker; otherwise the filter embeds
                            // stableId and repeat mode 2 is set.
                            if (SharedConfig.loopStickers() || (messageObject.type == 13 && !messageObject.isVideoSticker)) {
                                filter = String.format(Locale.US, "%d_%d", w, h)
                                imageReceiver.setAutoRepeat(1)
                            } else {
                                filter = String.format(Locale.US, "%d_%d_nr_messageId=%d", w, h, messageObject.stableId)
                                imageReceiver.setAutoRepeat(2)
                            }
                        }

                        imageReceiver.setRoundRadius(0)
                        // Without a document only the placeholder drawable is set, which may be
                        // null.
                        if (messageObject.getDocument() == null) {
                            imageReceiver.setImage(null, null, drawable, null, messageObject, 0)
                        } else {
                            // Source order: video sticker from its document with the "g" filter,
                            // then a document with an SVG path thumb, then a local attach path,
                            // then a remote document with a non-zero id, else the placeholder
                            // alone. Type 13 is loaded with the "webp" extension.
                            if (messageObject.isVideoSticker) {
                                imageReceiver.animatedFileDrawableRepeatMaxCount = 1
                                imageReceiver.setImage(ImageLocation.getForDocument(messageObject.getDocument()), "g", null, null, messageObject.pathThumb, messageObject.getDocument().size, if(messageObject.type == 13) "webp" else null, messageObject, 1)
                            } else if (messageObject.pathThumb != null) {
                                imageReceiver.setImage(ImageLocation.getForDocument(messageObject.getDocument()), filter, messageObject.pathThumb, messageObject.getDocument().size, if(messageObject.type == 13) "webp" else null, messageObject, 1)
                            } else if (messageObject.attachPathExists) {
                                val attachPath = messageObject.messageOwner.attachPath
                                imageReceiver.setImage(ImageLocation.getForPath(attachPath), filter, ImageLocation.getForObject(imagePlaceholderSmall, parentObject), "b1", drawable ?: bitmap, messageObject.getDocument().size, if(messageObject.type == 13) "webp" else null, messageObject, 1)
                            } else if (messageObject.getDocument()?.id != 0L) {
                                imageReceiver.setImage(ImageLocation.getForDocument(messageObject.getDocument()), filter, ImageLocation.getForObject(imagePlaceholderSmall, parentObject), "b1", drawable ?: bitmap, messageObject.getDocument().size, if(messageObject.type == 13) "webp" else null, messageObject, 1)
                            } else {
                                imageReceiver.setImage(null, null, drawable, null, messageObject, 0)
                            }
                        }
                    } else {
                        // Photo and video path: photoSize is the thumb closest to the device's
                        // photo size, and messageObject.photoThumbsObject is the parent for the
                        // image locations.
                        var photoSize: TLRPC.PhotoSize? = FileLoader.getClosestPhotoSizeWithSize(messageObject.photoThumbs, AndroidUtilities.getPhotoSize())
                        val message = messageObject.photoThumbsObject

                        val attributeThumb = (messageObject.getDocument()?.attributes?.firstOrNull {
                            it is TLRPC.TL_documentAttributeImageSize || it is TLRPC.TL_documentAttributeVideo
                        })
                        val atr1 = attributeThumb?.w ?: 0
                        val atr2 = attributeThumb?.h ?: 0
                        val width = if (atr1 == 0 && atr2 == 0) {
                            512
                        }else {
                            atr1
                        }
                        val height = if (atr1 == 0 && atr2 == 0) {
                            512
                        }else {
                            atr2
                        }
                        // Same 360-based scaling as the sticker branch; here w and h only shape
                        // the filter string.
                        var w = (width / AndroidUtilities.density).toInt()
                        var h = (height / AndroidUtilities.density).toInt()
                        val ratio = if (h == 0) 0.0f else w * 1.0f / h
                        if (ratio > 1.0f) {
                            w = 360
                            h = (w / ratio).toInt()
                        } else {
                            h = 360
                            w = (h * ratio).toInt()
                        }

                        // The listed types use the 40px thumb as a low-resolution placeholder;
                        // other types start with none.
                        when (messageObject.type) {
                            1, 20 -> {
                                imagePlaceholderSmall = FileLoader.getClosestPhotoSizeWithSize(messageObject.photoThumbs, 40)
                            }

                            3, 8 -> {
                                imagePlaceholderSmall = FileLoader.getClosestPhotoSizeWithSize(messageObject.photoThumbs, 40)
                            }

                            5 -> {
                                imagePlaceholderSmall = FileLoader.getClosestPhotoSizeWithSize(messageObject.photoThumbs, 40)
                            }
                        }

                        // A stripped thumbnail replaces the 40px placeholder, so only one of the
                        // two is passed to setImage.
                        if (messageObject.strippedThumb != null) {
                            imagePlaceholderSmall = null
                            bitmap = messageObject.strippedThumb
                        } else {
                            bitmap = null
                        }

                        // A "s" photo size is never used as the main image.
                        if (photoSize != null && photoSize.type == "s") {
                            photoSize = null
                        }

                        // When main and placeholder are the same size, types 1 and 20 drop the
                        // placeholder and keep the main image; other types drop the main image and
                        // keep the placeholder.
                        if (photoSize != null && photoSize == imagePlaceholderSmall) {
                            if (messageObject.type == 1 || messageObject.type == 20) {
                                imagePlaceholderSmall = null
                                bitmap = null
                            } else {
                                photoSize = null
                            }
                        }


                        // Messages with more than one thumb, or of types 3, 8 or 5, get a "_b"
                        // suffix on the placeholder key, or "_b2" on both keys when a blurred
                        // preview is required.
                        filter = String.format(Locale.US, "%d_%d", w, h)

                        var mediaSectionGrouping = filter
                        if (messageObject.photoThumbs != null && messageObject.photoThumbs.size > 1) {
                            if (messageObject.needDrawBluredPreview()) {
                                filter = "${filter}_b2"
                                mediaSectionGrouping = "${mediaSectionGrouping}_b2"
                            } else {
                                mediaSectionGrouping = "${mediaSectionGrouping}_b"
                            }
                        } else if (messageObject.type == 3 || messageObject.type == 8 || messageObject.type == 5) {
                            if (messageObject.needDrawBluredPreview()) {
                                filter = "${filter}_b2"
                                mediaSectionGrouping = "${mediaSectionGrouping}_b2"
                            } else {
                                mediaSectionGrouping = "${mediaSectionGrouping}_b"
                            }
                        }

                        // Type 20 shows only the placeholder, never the full photo.
                        if (messageObject.type == 20) {
                            imageReceiver.setImage(null, null, ImageLocation.getForObject(imagePlaceholderSmall, message), mediaSectionGrouping, bitmap, 0L, null, messageObject, 0)
                        } else if (messageObject.type == 1) {
                            // A photo with no usable size releases its image and goes back to the
                            // pool, where a later message may poll it; nothing is added to the
                            // grid for it.
                            if (photoSize == null) {
                                imageReceiver.setImageBitmap(null as Bitmap?)
                                recycledReceivers.add(imageReceiver)
                                continue
                            }
                            val fileName = FileLoader.getAttachFileName(photoSize)
                            // Local media loads at full size; the view is also removed as a
                            // loading-file observer for its account.
                            if (messageObject.mediaExists) {
                                DownloadController.getInstance(accountId).removeLoadingFileObserver(this)
                                imageReceiver.setImage(ImageLocation.getForObject(photoSize, message), filter, ImageLocation.getForObject(imagePlaceholderSmall, message), mediaSectionGrouping, bitmap, photoSize.size.toLong(), null, messageObject, 0)
                            } else if (!messageObject.loadingCancelled && DownloadController.getInstance(accountId).canDownloadMedia(messageObject) || FileLoader.getInstance(accountId).isLoadingFile(fileName)) {
                                // Full size also loads when auto-download is allowed and not
                                // cancelled, or when the file is already loading; otherwise only
                                // placeholders are shown.
                                imageReceiver.setImage(ImageLocation.getForObject(photoSize, message), filter, ImageLocation.getForObject(imagePlaceholderSmall, message), mediaSectionGrouping, bitmap, photoSize.size.toLong(), null, messageObject, 0)
                            } else {
                                // With neither a placeholder nor a stripped bitmap there is
                                // nothing to show, so the receiver goes back to the pool as above.
                                if (imagePlaceholderSmall == null && bitmap == null) {
                                    imageReceiver.setImageBitmap(null as Bitmap?)
                                    recycledReceivers.add(imageReceiver)
                                    continue
                                }

                                imageReceiver.setImage(null, null, ImageLocation.getForObject(imagePlaceholderSmall, message), mediaSectionGrouping, bitmap, 0L, null, messageObject, 0)
                            }
                        } else if (messageObject.type == 8 || messageObject.type == 5) {
                            // Types 8 and 5 pick a source from whether the media is a local
                            // attachment (state 1), a downloaded file (2), or neither (0), and
                            // from the auto-download setting.
                            val fileName = FileLoader.getAttachFileName(messageObject.getDocument())
                            // 0: not downloaded, 1: local attach file, 2: downloaded
                            val mediaState: Int
                            if (messageObject.attachPathExists) {
                                DownloadController.getInstance(accountId).removeLoadingFileObserver(this)
                                mediaState = 1
                            } else if (!messageObject.mediaExists) {
                                mediaState = 0
                            } else {
                                mediaState = 2
                            }
                            var canAutoDownload = false
                            val document = messageObject.getDocument()
                            if (MessageObject.isGifDocument(document, messageObject.hasValidGroupId()) || messageObject.type == 5) {
                                canAutoDownload = DownloadController.getInstance(accountId).canDownloadMedia(messageObject)
                            }
                            val img = MessageObject.getDocumentVideoThumb(document)
                            // Full document loading is attempted when the media is local, already
                            // loading or auto-downloadable, and it is either an unedited GIF or a
                            // message that is neither sending nor being edited.
                            if ((MessageObject.isGifDocument(document, messageObject.hasValidGroupId()) && messageObject.videoEditedInfo == null || !messageObject.isSending() && !messageObject.isEditing()) && (mediaState != 0 || FileLoader.getInstance(accountId).isLoadingFile(fileName) || canAutoDownload)) {
                                // The animated "g" source is used for downloaded media without a
                                // blurred preview, or for streamable video that may auto-download.
                                if (mediaState != 1 && !messageObject.needDrawBluredPreview() && (mediaState != 0 || messageObject.canStreamVideo() && canAutoDownload)) {
                                    // A document video thumb is preferred as the still preview
                                    // when one of photoSize and the small placeholder is missing;
                                    // the other, if any, becomes the placeholder.
                                    if (mediaState == 0 && img != null && (photoSize == null || imagePlaceholderSmall == null)) {
                                        imageReceiver.setImage(ImageLocation.getForDocument(document), "g", ImageLocation.getForDocument(img, document), null, ImageLocation.getForDocument(photoSize ?: imagePlaceholderSmall, document), if (photoSize != null) filter else mediaSectionGrouping, bitmap, document.size, null, messageObject, 0)
                                    } else {
                                        imageReceiver.setImage(ImageLocation.getForDocument(document), "g", ImageLocation.getForObject(photoSize, message), filter, ImageLocation.getForObject(imagePlaceholderSmall, message), mediaSectionGrouping, bitmap, document.size, null, messageObject, 0)
                                    }
                                } else if (mediaState == 1) {
                                    // Local attachments show the attach path, or no main image
                                    // when sending failed, with the thumbs as fallbacks.
                                    imageReceiver.setImage(ImageLocation.getForPath(if (messageObject.isSendError()) null else messageObject.messageOwner.attachPath), null, ImageLocation.getForObject(photoSize, message), filter, ImageLocation.getForObject(imagePlaceholderSmall, message), mediaSectionGrouping, bitmap, 0L, null, messageObject, 0)
                                } else if (img != null && (photoSize == null || imagePlaceholderSmall == null)) {
                                    imageReceiver.setImage(ImageLocation.getForDocument(document), null, ImageLocation.getForDocument(img, document), null, ImageLocation.getForDocument(photoSize ?: imagePlaceholderSmall, document), if (photoSize != null) filter else mediaSectionGrouping, bitmap, document.size, null, messageObject, 0)
                                } else {
                                    imageReceiver.setImage(ImageLocation.getForDocument(document), null, ImageLocation.getForObject(photoSize, message), filter, ImageLocation.getForObject(imagePlaceholderSmall, message), mediaSectionGrouping, bitmap, document.size, null, messageObject, 0)
                                }
                            } else if (messageObject.videoEditedInfo != null && messageObject.type == 5 && !messageObject.needDrawBluredPreview()) {
                                // Edited local videos that are not yet sent show the original file
                                // trimmed to the edit's start and end, each divided by 1000 before
                                // being passed to setMediaStartEndTime.
                                imageReceiver.setImage(ImageLocation.getForPath(if (messageObject.videoEditedInfo != null) messageObject.videoEditedInfo.originalPath else null), filter, ImageLocation.getForObject(imagePlaceholderSmall, message), mediaSectionGrouping, bitmap, 0L, null, messageObject, 0)
                                val videoEditedInfo = messageObject.videoEditedInfo
                                videoEditedInfo?.let { imageReceiver.setMediaStartEndTime(it.startTime / 1000, videoEditedInfo.endTime / 1000) }
                            } else {
                                // Media that will not load yet shows only the still thumb and
                                // placeholder.
                                imageReceiver.setImage(ImageLocation.getForObject(photoSize, message), filter, ImageLocation.getForObject(imagePlaceholderSmall, message), mediaSectionGrouping, bitmap, 0L, null, messageObject, 0)
                            }
                        } else {
                            imageReceiver.setImage(ImageLocation.getForObject(photoSize, message), filter, ImageLocation.getForObject(imagePlaceholderSmall, message), mediaSectionGrouping, bitmap, 0L, null, messageObject, 0)
                        }


                    }
                    // Receivers on this path get their message as parent object through setImage,
                    // so the map fallback is not needed here.
                    imageReceiver.setParentView(this)
                    var overlayInfo = overlayInfos.get(messageObject)
                    if (overlayInfo == null) {
                        overlayInfo = OverlayInfo()
                        overlayInfos[messageObject] = overlayInfo
                    }
                    if (MessageObject.isVideoMessage(messageObject.messageOwner)) {
                        val messageSize = MessageObject.getMessageSize(messageObject.messageOwner)
                        overlayInfo.sizeText = formatFileSize(messageSize)
                        overlayInfo.durationText = formatDurationText(messageObject.getDuration().roundToInt())
                        overlayInfo.isVideo = true
                    } else {
                        overlayInfo.isVideo = false
                    }

                    if (this.isAttachedToWindow) {
                        imageReceiver.onAttachedToWindow()
                    }
                    this.imageReceivers.add(imageReceiver)

                    // Same nine-cell limit and "+N" cover as the Glide path.
                    if (this.imageReceivers.size == MAX_VISIBLE_IMAGES && groupedMessages.size > MAX_VISIBLE_IMAGES) {
                        overlayInfo.coverText = "+${groupedMessages.size - MAX_VISIBLE_IMAGES}"
                        break
                    } else {
                        overlayInfo.coverText = null
                    }
                }

            }

            // Release receivers that were not reused
            recycledReceivers.forEach {
                // Pooled receivers not reused are detached from the view and the map; entries for
                // reused receivers are overwritten or read through their parent object instead.
                it.setParentView(null)
                this.receiverMessages.remove(it)
                it.onDetachedFromWindow()
            }
            // Coordinates were zeroed above, so a new measure pass is required before anything
            // becomes visible.
            requestLayout()

        } else {
            // Without a first message every receiver is released and the list emptied; the pending
            // Glide targets were already cleared above.
            this.imageReceivers.forEach {
                it.setParentView(null)
                this.receiverMessages.remove(it)
                it.onDetachedFromWindow()
            }
            this.imageReceivers.clear()
        }

        // The view collapses when no message produced a receiver, for example when every message
        // was skipped.
        this.visibility = if (imageReceivers.isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }
    }


    /**
     * Bridges a Glide load into an ImageReceiver: the placeholder is shown when loading starts or
     * is cleared and the result when ready, so a cleared request does not leave a stale image
     * behind.
     */
    class ReceiverImageTarget(
        private val imageReceiver: ImageReceiver, width: Int, height: Int) : CustomTarget<Drawable>(width, height) {

        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            imageReceiver.setImageBitmap(resource)
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            imageReceiver.setImageBitmap(placeholder)
        }

        /**
         * Called when setMessageObject clears the target; the placeholder it receives may be null.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            imageReceiver.setImageBitmap(placeholder)
        }

    }

    /**
     * Receives the tapped message with its whole group, called on the main thread through post
     * after the touch ends.
     */
    interface OnMessageClickListener {
        fun onMessageClick(view: View, messageObject: MessageObject, messageGroup: MessageGroup)
    }


    companion object {

        /**
         * Most cells the grid shows; messages beyond it are counted in the "+N" cover.
         */
        private const val MAX_VISIBLE_IMAGES = 9
        /**
         * Gap between cells both across and down.
         */
        private val GRID_SPACING = NumberFormatUtils.dpToPx(2)
        private val TWO_IMAGE_SIZE = NumberFormatUtils.dpToPx(108)
        /**
         * Two cells plus one 2dp gap, the 2x2 block's width when it fits.
         */
        private val TWO_IMAGE_TOTAL_WIDTH = (TWO_IMAGE_SIZE * 2) + NumberFormatUtils.dpToPx(2)
        /**
         * Three cells plus two 2dp gaps.
         */
        private val THREE_IMAGE_MAX_WIDTH = (TWO_IMAGE_SIZE * 3) + NumberFormatUtils.dpToPx(4)

        /**
         * Upper bounds for a single image's long side; the aspect branches in onMeasure size
         * within them.
         */
        private val MAX_SINGLE_WIDTH = NumberFormatUtils.dpToPx(250)
        private val MAX_SINGLE_HEIGHT = NumberFormatUtils.dpToPx(180)
        /**
         * Aspect-ratio thresholds for the single-image buckets: one third, square, and three to
         * one.
         */
        private val MIN_ASPECT_RATIO = 0.33333334f
        private val SQUARE_ASPECT_RATIO = 1.0f
        private val MAX_ASPECT_RATIO = 3.0f
    }

}
