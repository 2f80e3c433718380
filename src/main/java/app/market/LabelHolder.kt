/*
 * Gives the search field's hint and the empty-results message.
 */
package app.market

/**
 * The texts of CommonSearchFragment.
 */
interface LabelHolder {
    fun getSearchHintText(): String

    fun getNoResultText(): String
}
