package images

import com.soldelio.config.bean.ImageSt

/**
 * The image's aspect ratio, width over height; 0 when there is no image or its size is unknown.
 */
fun ImageSt?.coverUrl(): Float = if (this == null || w <= 0 || h <= 0) 0f else w.toFloat() / h
