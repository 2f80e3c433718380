package links

import android.content.Context
import android.content.Intent
import android.net.Uri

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

    /** Opens the link in the app that takes it (a browser for web links). */
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
