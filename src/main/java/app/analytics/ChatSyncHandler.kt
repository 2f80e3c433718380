/*
 * Each constant carries its lowercase wire string in value.
 */
package app.analytics

/**
 * Launch type reported with the "launch" event.
 */
enum class ChatSyncHandler(val value: String) {
    COLD("cold"),
    HOT("hot")
}
