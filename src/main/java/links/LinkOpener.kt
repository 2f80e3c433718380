package links

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.telegram.messenger.browser.Browser
import util.LoadingDialog

/**
 * Link helpers for tapped links: the app's own t.me links open inside the app, others in a browser;
 * and reading the username a link names.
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

    /** Opens the link: the app's own t.me links inside the app, others in the app that views them. */
    fun openUrl(context: Context?, url: String) {
        openUri(context, Uri.parse(url), false, false, null)
    }

    /**
     * Opens the link as openUrl does; the progress shows while it is handed over and is hidden once
     * done.
     */
    @Suppress("UNUSED_PARAMETER")
    fun openUri(context: Context?, uri: Uri, inApp: Boolean, tryInstantView: Boolean, progress: LoadingDialog?) {
        context ?: return
        if (uri.host.equals("t.me", ignoreCase = true)) {
            Browser.openUrl(context, uri.toString())
            return
        }
        progress?.show()
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            app.util.reportError(e)
        } finally {
            progress?.hide()
        }
    }

    /** Opens a link as openUrl does. */
    fun openLink(context: Context, url: String) {
        openUrl(context, url)
    }
}
