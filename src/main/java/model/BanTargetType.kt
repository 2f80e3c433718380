/*
 * Send value, not the ordinal: USER is ordinal 0 but value 1.
 */
package model

/**
 * The kind of unit that is banned, as the backend numbers it.
 */
enum class BanTargetType(val value: Int) {
    USER(1),
    BOT(2)
}
