/*
 * Shows a vertical panel for an address with no details: a gray line holding a shortened form of
 * the address above a fixed white message, at least 120 dp wide.
 */
package app.meltaro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.CoinNoDataBinding
import app.util.NumberFormatUtils
import com.soldelio.api.server.AddressInfo
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

class AddressInfoView(context: Context) : LinearLayout(context) {

    private val binding = CoinNoDataBinding.inflate(LayoutInflater.from(getContext()), this)

    init {
        this.orientation = VERTICAL

        binding.coinName.setTextColor(
            ContextCompat.getColor(
                getContext(),
                R.color.black_window_gray_text
            )
        )
        binding.coinDesc.setTextColor(
            ContextCompat.getColor(
                getContext(),
                R.color.black_window_white_text
            )
        )
        binding.coinDesc.setText(LocaleController.getString(R.string.no_ca_address_info))
        minimumWidth = NumberFormatUtils.dpToPx(120)
    }

    /**
     * The shortened address line is hidden when the address is null or empty, leaving only the
     * message.
     */
    fun setAddressToke(addressToken: String?) {
        binding.coinName.setText(AddressInfo.shortenAddress(addressToken))
        binding.coinName.visibility = if (addressToken.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
