/*
 * Gson-mapped banner with an image, a target string and start and end timestamps.
 */
package com.soldelio.config.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class BannerInfo {


    @SerializedName("id")
    var id: Long = 0

    @SerializedName("image")
    var image: ImageSt? = null

    @SerializedName("target")
    var target: String? = null

    @SerializedName("startTs")
    var startTs: Long = 0

    @SerializedName("endTs")
    var endTs: Long = 0

    /**
     * Equal when ids match and images are equal by URL; target and timestamps are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is BannerInfo) {
            other.id == id && other.image == image
        } else {
            false
        }
    }
}
