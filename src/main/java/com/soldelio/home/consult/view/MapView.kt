/*
 * Shows a map preview for a location message, with either an avatar pin or a red location icon
 * drawn over it. setMessage chooses the map image source from the account's map provider, builds a
 * 230x160 map at zoom 15, and loads the avatar from the user or the chat. Passing null clears both
 * images and turns drawing off. The two ImageReceivers follow the view's attach and detach calls.
 * onLayout makes the map fill the view, and onDraw paints the map first and then one of the two
 * overlays, which fade in with the map's alpha.
 */
package com.soldelio.home.consult.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ChatMessageSharedResources
import org.telegram.messenger.DocumentObject
import org.telegram.messenger.ImageLoader
import org.telegram.messenger.ImageLocation
import org.telegram.messenger.ImageReceiver
import org.telegram.messenger.LiteMode
import org.telegram.messenger.MessageObject
import org.telegram.messenger.MessagesController
import org.telegram.messenger.R
import org.telegram.messenger.SharedConfig
import org.telegram.messenger.SvgHelper
import org.telegram.messenger.UserConfig
import org.telegram.messenger.WebFile
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Cells.i1lli1_2
import org.telegram.ui.Components.AvatarDrawable
import org.telegram.ui.Components.ClipRoundedDrawable
import org.telegram.ui.Components.iii1llil
import theme.ThemeAware
import app.util.NumberFormatUtils.dpToPx
import app.util.NumberFormatUtils.dpToPxFloat
import kotlin.math.ceil
import kotlin.math.min

class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ThemeAware {
    /**
     * mapUrl and webFile are rebuilt on every non-null setMessage call and cleared when the
     * message is null.
     */
    private var mapUrl: String? = null
    private var webFile: WebFile? = null

    private val mapImageReceiver = ImageReceiver()
    private val sharedResources = ChatMessageSharedResources(context)
    private val avatarImageReceiver = ImageReceiver()
    private val avatarDrawable = AvatarDrawable()

    private var messageObject: MessageObject? = null

    /**
     * Cached from the message's account in setMessage, and read again in onDraw to pick the
     * overlay.
     */
    private var mapProvider = 0
    /**
     * Built once on the first setMessage call and kept for later messages; only its colour key is
     * changed for each message.
     */
    private var placeholderDrawable: Drawable? = null

    init {
        mapImageReceiver.setAllowLoadingOnAttachedOnly(true)
        mapImageReceiver.setParentView(this)
        avatarImageReceiver.setAllowLoadingOnAttachedOnly(true)
        avatarImageReceiver.setRoundRadius(26.1f.dpToPx())
        avatarImageReceiver.setParentView(this)
    }

    override fun applyTheme() = Unit

    /**
     * Draws only when the map alpha is above 0 and the map either has a real (non-thumb) image or
     * is crossfading. During a crossfade the alpha is treated as 1, so the pin does not flicker.
     */
    private fun drawLiveLocationAvatar(canvas: Canvas) {
        var alpha =
            if (mapImageReceiver.isCrossfadingWithOldImage) 1f else mapImageReceiver.getCurrentAlpha()
        if (alpha > 0f && (mapImageReceiver.hasNotThumb() || mapImageReceiver.isCrossfadingWithOldImage)) {
            // The pin's top-left corner is 31dp left of and 50dp above the map centre. y then
            // moves up by 16dp times (1 - the interpolated alpha) while the map fades in.
            val x =
                mapImageReceiver.getImageX() + mapImageReceiver.getImageWidth() / 2f - 31f.dpToPx()

            var y =
                (mapImageReceiver.getImageY() + mapImageReceiver.getImageHeight() / 2f - 50f.dpToPx())
            y -= 16f.dpToPx() * (1.0f - iii1llil.ii11l1ii.getInterpolation(alpha))
            val liveLocationDrawable = sharedResources.getAvatarLiveLocation()
            i1lli1_2.l1lll(liveLocationDrawable, x, y)
            // Multiplying by 5 and clamping to 1 makes the pin fully opaque once the map alpha
            // reaches 0.2. For example, a map alpha of 0.1 gives 0.5, which is 127 of 255.
            alpha *= 5f
            liveLocationDrawable.setAlpha((min(1f, alpha) * 255).toInt())
            liveLocationDrawable.draw(canvas)
            // The avatar sits 5dp inside the pin's corner as a 52dp square.
            avatarImageReceiver.setImageCoords(
                x + dpToPxFloat(5f),
                y + dpToPxFloat(5f),
                dpToPxFloat(52f),
                dpToPxFloat(52f)
            )
            avatarImageReceiver.setAlpha(min(1f, alpha))
            avatarImageReceiver.draw(canvas)
        }
    }

    fun setMessage(message: MessageObject?, chat: TLRPC.Chat?, user: TLRPC.User?) {
        messageObject = message
        if (message == null) {
            mapUrl = null
            webFile = null
            mapImageReceiver.clearImage()
            avatarImageReceiver.clearImage()
            setWillNotDraw(true)
            return
        }
        val media = MessageObject.getMedia(message.messageOwner)
        val geo = media.geo
        val lat = geo.lat
        val lng = geo._long
        var mapType = -1
        // mapType stays -1 unless the dialog id truncated to Int is 0. In that case a preview type
        // of 1 gives 4, 3 gives 1, and any other value leaves -1.
        if (message.getDialogId().toInt() == 0) {
            when (SharedConfig.mapPreviewType) {
                1 -> mapType = 4
                3 -> mapType = 1
            }
        }
        mapUrl = AndroidUtilities.formapMapUrl(
            UserConfig.selectedAccount,
            lat,
            lng,
            230,
            160,
            true,
            15,
            mapType
        )
        // The scale is ceil(density) capped at 2. For example, density 1.5 gives 2, and density
        // 2.75 gives 3, which is capped to 2.
        webFile = WebFile.createWithGeoPoint(
            geo,
            230,
            160,
            15,
            min(
                2,
                ceil(AndroidUtilities.density.toDouble()).toInt()
            )
        )
        mapImageReceiver.setCrossfadeWithOldImage(true)
        // The provider value decides which setImage branch runs below and whether onDraw may show
        // the red icon.
        mapProvider = MessagesController.getInstance(message.currentAccount).mapProvider

        if (placeholderDrawable == null) {
            val drawable: SvgHelper.SvgDrawable = DocumentObject.getSvgThumb(
                R.raw.map_placeholder,
                Theme.illilii,
                0.12f * (if (Theme.i1iiil()) 3 else 6)
            )
            drawable.setAspectCenter(true)
            placeholderDrawable = ClipRoundedDrawable(drawable)
        }
        // The placeholder tint follows the message direction, using one colour key for outgoing
        // messages and another for incoming ones.
        if (placeholderDrawable is ClipRoundedDrawable) {
            if ((placeholderDrawable as ClipRoundedDrawable).drawable is SvgHelper.SvgDrawable) {
                val drawable = (placeholderDrawable as ClipRoundedDrawable).drawable
                (drawable as SvgHelper.SvgDrawable).setColorKey(
                    if (message.isOutOwner) Theme.illilii else Theme.i1i11ii1,
                    null
                )
            }
        }
        mapImageReceiver.setCrossfadeDuration(300)
        mapImageReceiver.setCrossfadeByScale(0.05f)
        // Provider -1 passes no location at all. Provider 2 loads the WebFile. Every other value
        // loads mapUrl.
        if (mapProvider == -1) {
            mapImageReceiver.setImage(
                null, null, null, null, message, 0
            )
        } else if (mapProvider == 2) {
            if (webFile != null) {
                // The location loaded last time for this message is reused as the thumb, so the
                // previous map stays visible while the new one loads.
                val old = message.lastGeoWebFileLoaded as? ImageLocation
                message.lastGeoWebFileSet = ImageLocation.getForWebFile(webFile)
                mapImageReceiver.setImage(
                    ImageLocation.getForWebFile(webFile), null,
                    old,
                    null, placeholderDrawable, message, 0
                )
            }
        } else {
            // For providers 3 and 4, the WebFile is registered with ImageLoader under mapUrl
            // before the URL is requested.
            if (mapProvider == 3 || mapProvider == 4) {
                ImageLoader.getInstance().addTestWebFile(mapUrl, webFile)
            }
            if (mapUrl != null) {
                mapImageReceiver.setImage(mapUrl, null, placeholderDrawable, null, 0L)
            }
        }


        // The avatar comes from the user if there is one, otherwise from the chat. Every non-null
        // message turns drawing back on, even when there is no avatar, so that the map itself gets
        // drawn.
        if (user != null) {
            avatarDrawable.l1llili(user)
            avatarImageReceiver.setForUserOrChat(
                user,
                avatarDrawable,
                null,
                LiteMode.isEnabled(98784),
                1,
                false
            )
            setWillNotDraw(
                false
            )
        } else if (chat != null) {
            avatarDrawable.ili1llii(chat)
            avatarImageReceiver.setForUserOrChat(chat, avatarDrawable)
            setWillNotDraw(
                false
            )
        } else {
            setWillNotDraw(
                false
            )
        }
    }

    /**
     * The attach and detach calls must reach both receivers, because they were set to load only
     * while the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mapImageReceiver.onAttachedToWindow()
        avatarImageReceiver.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mapImageReceiver.onDetachedFromWindow()
        avatarImageReceiver.onDetachedFromWindow()
    }


    override fun onDraw(canvas: Canvas) {
        mapImageReceiver.draw(canvas)
        val message = messageObject
        // The red icon is drawn only for a type 4 message that is not a live location, uses
        // provider 2, and already has a real map image. Every other case takes the avatar path,
        // which may draw nothing.
        if (message == null || message.type != 4 || MessageObject.getMedia(message.messageOwner) is TLRPC.TL_messageMediaGeoLive || mapProvider != 2 || !mapImageReceiver.hasNotThumb()) {
            drawLiveLocationAvatar(canvas) //绘制定位头像
        } else {
            val placeholderDrawable = sharedResources.getRedLocationIcon()
            // The icon is drawn at 80% of its intrinsic size.
            val placeholderW = (placeholderDrawable.intrinsicWidth * 0.8f).toInt()
            val placeholderH = (placeholderDrawable.intrinsicHeight * 0.8f).toInt()
            // The icon is centred horizontally, with its bottom edge on the map's vertical centre,
            // and it is raised by the same 16dp fade offset as the avatar pin.
            val x = (((mapImageReceiver.getImageX() + (mapImageReceiver.imageWidth - placeholderW) / 2f).toInt()))
            val y = (((mapImageReceiver.getImageY() +
                    (mapImageReceiver.imageHeight / 2f - placeholderH) -
                    16f.dpToPx() * (1.0f - iii1llil.ii11l1ii.getInterpolation(
                mapImageReceiver.getCurrentAlpha()
            )))).toInt())
            placeholderDrawable.setAlpha((min(1f, mapImageReceiver.getCurrentAlpha() * 5) * 255).toInt())
            placeholderDrawable.setBounds(x, y, x + placeholderW, y + placeholderH)
            placeholderDrawable.draw(canvas)
        }
    }

    protected override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The map always fills the whole measured view with 6dp rounded corners. This must happen
        // before drawing, because both overlays are positioned from these coordinates.
        mapImageReceiver.setImageCoords(
            0f,
            0f,
            measuredWidth.toFloat(),
            measuredHeight.toFloat()
        )
        mapImageReceiver.setRoundRadius(6f.dpToPx())
    }

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = MeasureSpec.getSize(widthMeasureSpec)
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        var h = MeasureSpec.getSize(heightMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        // A zero size under UNSPECIFIED falls back to the real screen size. For example, an
        // UNSPECIFIED width of 0 becomes the screen width, while a non-zero UNSPECIFIED size is
        // kept as it is.
        if (wMode != MeasureSpec.AT_MOST && wMode != MeasureSpec.EXACTLY && w == 0) {
            w = AndroidUtilities.getRealScreenSize().x
        }
        if (hMode != MeasureSpec.AT_MOST && hMode != MeasureSpec.EXACTLY && h == 0) {
            h = AndroidUtilities.getRealScreenSize().y
        }
        setMeasuredDimension(w, h)
    }

    companion object
}
