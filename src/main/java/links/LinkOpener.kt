/*
 * Routes tapped links. open sends the messenger's own user or chat links to openByUserName, on the
 * fragment that LaunchActivity.liliil returns, and sends everything else to openUri. openUri
 * passes one host to Browser.openUrl and every other link to an ACTION_VIEW intent.
 * extractUsername supplies the name that open checks.
 */
package links

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.telegram.messenger.browser.Browser
import util.LoadingDialog
import org.telegram.messenger.MessagesController
import org.telegram.messenger.UserConfig
import org.telegram.ui.LaunchActivity

/**
 * Link helpers for tapped links: the app's own t.me links open inside the app, others in a browser;
 * and reading the username a link names.
 */
object LinkOpener {
    /**
     * 3 to 32 letters, digits or underscores, and the match must cover the whole name.
     */
    private val usernamePattern = Regex("[A-Za-z0-9_]{3,32}")

    /**
     * The public username a link names: "@name", or a link whose path is just the name
     * ("https://host/name"). Null for any other link.
     */
    fun extractUsername(url: String?): String? {
        if (url == null) return null
        val name = if (url.startsWith("@")) url.substring(1) else Uri.parse(url).pathSegments?.singleOrNull()
        // "@ab" gives null, since two characters are too short.
        return name?.takeIf { usernamePattern.matches(it) }
    }

    /** Opens the link as openUri does. */
    fun openUrl(context: Context?, url: String) {
        openUri(context, Uri.parse(url), false, false, null)
    }

    /**
     * Opens a link: a t.me link opens inside the app, any other link goes to the app that views it;
     * the progress (a LoadingDialog) shows while it is handed over.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun openUri(context: Context?, uri: Uri, inApp: Boolean, tryInstantView: Boolean, progress: Any?) {
        // A null context opens nothing.
        context ?: return
        // The host is compared ignoring case; this branch neither shows nor hides the progress.
        if (uri.host.equals("t.me", ignoreCase = true)) {
            Browser.openUrl(context, uri.toString())
            return
        }
        (progress as? LoadingDialog)?.show()
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Starting an activity from a context that is not an Activity needs a new task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // A failure, such as no app handling the link, is reported instead of thrown.
            app.util.reportError(e)
        } finally {
            (progress as? LoadingDialog)?.hide()
        }
    }

    /**
     * Opens a link: the messenger's public link of a user or chat ("https://<link prefix>/name")
     * opens it over the top screen; any other link as openUri does.
     */
    @JvmStatic
    fun open(context: Context?, uri: Uri, allowCustom: Boolean, tryTelegraph: Boolean, progress: Any?) {
        val fragment = LaunchActivity.liliil()
        val prefix = MessagesController.getInstance(UserConfig.selectedAccount).linkPrefix
        // A name is read only from a link on the account's link prefix host. A fragment must also
        // exist, or the link falls through to openUri.
        val username = if (uri.host == prefix) extractUsername(uri.toString()) else null
        if (username != null && fragment != null) {
            fragment.messagesController.openByUserName(username, fragment, 0, progress)
        } else {
            openUri(context, uri, allowCustom, tryTelegraph, progress)
        }
    }

    /** Opens a link as openUrl does. */
    fun openLink(context: Context, url: String) {
        openUrl(context, url)
    }
}
