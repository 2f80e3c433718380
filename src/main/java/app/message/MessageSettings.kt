/*
 * Each property reads and writes AppSettings directly, with no copy held here. The page always
 * shows the stored value, and a change is stored at once.
 */
package app.message

import adapter.ObservableListAdapter
import app.settings.AppSettings

/**
 * The message page's rows: 1 close camera preview, 2 don't jump to the next chat, 3 pause in
 * background, 4 disable music streaming, 5 send HD photos, 6 sticker size.
 */
class MessageSettings {
    /**
     * Row keys 1 to 6 in display order. The observable list lets an attached adapter see changes.
     */
    val items = ObservableListAdapter<Int>(mutableListOf(1, 2, 3, 4, 5, 6))

    var isCloseCamera: Boolean
        get() = AppSettings.getClosePreviewCamera()
        set(value) = AppSettings.setClosePreviewCamera(value)

    var isLastDialog: Boolean
        get() = AppSettings.isDisableToNextDialog
        set(value) = AppSettings.setDisableToNextDialog(value)

    var isPauseInBack: Boolean
        get() = AppSettings.isPauseInBack()
        set(value) = AppSettings.setPauseInBack(value)

    var isDisableMusicStream: Boolean
        get() = AppSettings.isDisableMusicStream()
        set(value) = AppSettings.setDisableMusicStream(value)

    var isSendHighPhoto: Boolean
        get() = AppSettings.isSendHighPhoto
        set(value) = AppSettings.setSendHighPhoto(value)

    var stickerSize: Int
        get() = AppSettings.stickerSizeValue
        set(value) = AppSettings.setStickerSize(value)

    val stickerScale: Float
        get() = AppSettings.stickerScale

    /**
     * True only for the key of the last row, now 6. An empty list gives false for every key.
     */
    fun isLastItem(key: Int): Boolean = items.lastOrNull() == key
}
