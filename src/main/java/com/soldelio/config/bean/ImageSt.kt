/*
 * Gson-mapped image reference with a URL, a width and a height.
 */
package com.soldelio.config.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ImageSt {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("w")
    var w: Int = 0

    @SerializedName("h")
    var h: Int = 0

    /**
     * Only url decides equality; width and height are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ImageSt) {
            url == other.url
        } else false
    }
}
