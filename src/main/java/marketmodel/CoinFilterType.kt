/*
 * Ordinals follow declaration order, so PRICE is 0.
 */
package marketmodel

/**
 * The market list column a sort applies to.
 */
enum class CoinFilterType {
    PRICE, PRICE_CHANGE, TURNOVER, CAPITALIZATION
}
