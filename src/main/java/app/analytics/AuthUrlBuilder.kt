/*
 * Each constant holds the lowercase string the event sends.
 */
package app.analytics

/**
 * Install status reported with the "install_launch" event.
 */
enum class AuthUrlBuilder(val value: String) {
    NEW("new"),
    UPDATE("update")
}
