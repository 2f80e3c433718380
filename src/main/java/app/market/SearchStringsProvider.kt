/*
 * Supplies the localized search hint and no-result labels, looking each up through
 * LocaleController on every call.
 */
package app.market

import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

class SearchStringsProvider : LabelHolder {

    override fun getSearchHintText(): String {
        return LocaleController.getString(R.string.tab_search_hint)
    }

    override fun getNoResultText(): String {
        return LocaleController.getString(R.string.NoResult)
    }
}
