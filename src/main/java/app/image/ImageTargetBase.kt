/*
 * Open so subclasses can override it. Each Glide callback only swaps the drawable the view shows.
 */
package app.image

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import org.telegram.ui.Components.BackupImageView

/**
 * Glide target that puts the loaded image into a BackupImageView: the placeholder while loading,
 * the error drawable (if any) on failure.
 */
open class ImageTargetBase(view: BackupImageView) : CustomViewTarget<BackupImageView, Drawable>(view) {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        view.setImageDrawable(resource)
    }

    /**
     * errorDrawable may be null, and then the view's image is cleared.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        view.setImageDrawable(errorDrawable)
    }

    /**
     * Glide calls this when the request is cleared, so the view stops showing a resource that may
     * be recycled.
     */
    override fun onResourceCleared(placeholder: Drawable?) {
        view.setImageDrawable(placeholder)
    }

    override fun onResourceLoading(placeholder: Drawable?) {
        view.setImageDrawable(placeholder)
    }
}
