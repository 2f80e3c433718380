package app.chat.cards

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware

/**
 * applyTheme is not called at construction, so the text keeps its default colour until the owner
 * calls it.
 */
class NotSupportTextView(context: Context) : AppCompatTextView(context), ThemeAware {
    init {
        text = LocaleController.getString(R.string.not_support_message)
    }

    override fun applyTheme() {
        setTextColor(Theme.getColor(Theme.iiillli))
    }
}
