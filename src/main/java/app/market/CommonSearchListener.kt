/*
 * Each part is created once with the provider and returned on every call, so the fragment always
 * shares one controller, one list and one text source.
 */
package app.market

/**
 * The coin search: CoinSearchViewModel searches, FavoriteCoinPresenter lists the coins with their
 * follow star, SearchStringsProvider gives the texts.
 */
class CommonSearchListener : SearchProvider {
    private val controller = CoinSearchViewModel()
    private val list = FavoriteCoinPresenter()
    private val texts = SearchStringsProvider()

    override fun searchController(): IconListView = controller

    override fun listProvider(): FavoritePage = list

    override fun textProvider(): LabelHolder = texts
}
