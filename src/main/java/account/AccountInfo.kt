package account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A translator the app config offers: its id, names, the service behind it, and whether it
 * translates through the AI stream.
 */
@Keep
data class AccountInfo(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("provider")
    var provider: String = "",
    @SerializedName("isTranslateEnabled")
    var isTranslateEnabled: Boolean = false,
    @SerializedName("isApiEnabled")
    var isApiEnabled: Boolean = false,
)
