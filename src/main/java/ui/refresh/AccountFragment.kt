package ui.refresh

import androidx.fragment.app.Fragment

import org.telegram.messenger.UserConfig

/**
 * currentAccount is read once at construction, so later account switches never change it.
 */
open class AccountFragment : Fragment() {

    // Account that was selected when this fragment was created
    val currentAccount: Int = UserConfig.selectedAccount
}
