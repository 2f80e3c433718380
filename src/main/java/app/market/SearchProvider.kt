/*
 * CommonSearchListener implements it by holding one instance of each part.
 */
package app.market

/**
 * The three parts CommonSearchFragment is built from: what searches, what lists the results and
 * the texts it shows.
 */
interface SearchProvider {
    fun searchController(): IconListView

    fun listProvider(): FavoritePage

    fun textProvider(): LabelHolder
}
