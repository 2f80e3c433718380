package app.image

import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget

/**
 * Glide target for a domain logo: the image goes into the ImageView, whose colour filter tints it.
 */
class CategoryLogoTarget(view: ImageView) : DrawableImageViewTarget(view)
