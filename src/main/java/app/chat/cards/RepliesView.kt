/*
 * Header showing a divider and a replies-count title. setRepliesCount fills the title from the
 * localised count_of_replies string; until it is first called, the title shows its inflated text.
 */
package app.chat.cards

import android.content.Context
import android.view.LayoutInflater
import com.soldelio.compat.orientation.ConstraintLayout
import app.binding.ConsultRepliesTitleBinding
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware

class RepliesView(context: Context) : ConstraintLayout(context), ThemeAware {
    private val binding = ConsultRepliesTitleBinding.inflate(LayoutInflater.from(getContext()), this)

    /**
     * Not called from the constructor, so divider and title keep their default colours until the
     * owner calls applyTheme.
     */
    override fun applyTheme() {
        binding.divider.setBackgroundColor(Theme.getColor(Theme.illi1l1l))
        binding.title.setTextColor(Theme.getColor(Theme.il1l1l1i))
    }

    fun setRepliesCount(repliesCount: Int) {
        // The count is passed through unchanged, so zero is formatted like any other number.
        binding.title.text = LocaleController.formatString(
            R.string.count_of_replies,
            repliesCount
        )
    }
}
