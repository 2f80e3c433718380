/*
 * Shows a long toast from any thread by posting to the UI thread and using the application
 * context.
 */
package app.util

import android.widget.Toast
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ApplicationLoader

object ToastUtils
{
    private fun showToast(text: String)
    {
        // Blank text, for example three spaces, becomes null and then an empty string, so the
        // toast appears without text.
        Toast.makeText(ApplicationLoader.applicationContext,
                       if (text.isBlank())
                       {
                           null
                       }
                       else
                       {
                           text
                       } ?: "",
                       Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showToastInUi(text: String)
    {
        AndroidUtilities.runOnUIThread {
            showToast(text)
        }
    }
}
