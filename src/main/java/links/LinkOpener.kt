package links

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.telegram.messenger.browser.Browser

/**
 * Link helpers for tapped links: the app's own t.me links open inside the app, others in a browser.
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

    fun openUrl(context: Context?, url: String) {
        context ?: return
        if (Uri.parse(url).host.equals("t.me", ignoreCase = true)) {
            Browser.openUrl(context, url)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
