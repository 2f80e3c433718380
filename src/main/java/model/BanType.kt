/*
 * GROUP sends value 1, while its ordinal is 0.
 */
package model

/**
 * Where a ban applies, as the backend numbers it.
 */
enum class BanType(val value: Int) {
    GROUP(1)
}
