package account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A translator the app config offers.
 */
@Keep
data class AccountInfo(
    @SerializedName("id")
    var id: Int = 0,
)
