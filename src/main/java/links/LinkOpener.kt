package links

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.telegram.messenger.MessagesController
import org.telegram.messenger.UserConfig
import org.telegram.ui.LaunchActivity

/**
 * Link helpers for tapped message links.
 */
object LinkOpener {
    private val usernamePattern = Regex("[A-Za-z0-9_]{3,32}")

    /**
     * The public username a link names: "@name", or a link whose path is just the name
     * ("https://host/name"). Null for any other link.
     */
    fun extractUsername(url: String?): String? {
        if (url == null) return null
        val name = if (url.startsWith("@")) url.substring(1) else Uri.parse(url).pathSegments?.singleOrNull()
        return name?.takeIf { usernamePattern.matches(it) }
    }

    /**
     * Opens a link: the messenger's public link of a user or chat ("https://<link prefix>/name")
     * opens it over the top screen; any other link goes to the device's browser.
     */
    @JvmStatic
    fun open(context: Context?, uri: Uri, allowCustom: Boolean, tryTelegraph: Boolean, progress: Any?) {
        val fragment = LaunchActivity.liliil()
        val prefix = MessagesController.getInstance(UserConfig.selectedAccount).linkPrefix
        val username = if (uri.host == prefix) extractUsername(uri.toString()) else null
        if (username != null && fragment != null) {
            fragment.messagesController.openByUserName(username, fragment, 0, progress)
        } else {
            context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }
}
