/*
 * Keeps app preferences in a singleton, and each setting has a nullable in-memory field that holds
 * the value read from the MMKV store returned by StorageHolder.storage.mmkv(). Each getter returns
 * the cached field if it is set. Otherwise it reads the key with a default, caches the result and
 * returns it. When mmkv() yields null, the default is cached. Setters return early when the value
 * matches the cache, then update the cache, post any NotificationCenter events, and finally write
 * through edit() and apply(). The integer settings are clamped to fixed ranges both when read and
 * when written.
 */
package app.settings

import com.tencent.mmkv.MMKV

import app.appid.BanController

import storage.StorageHolder

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.UserConfig

object AppSettings {

    /**
     * BanController is constructed only on the first read of store, through storeLazy.
     */
    val store: BanController
        get() = storeLazy.value

    /**
     * Null in any of these fields means the value has not been loaded yet, so only the first read
     * of each setting touches storage.
     */
    private var sendHighPhoto: Boolean? = null
    private var closeAdInBotChat: Boolean? = null
    private var downloadLevel: Int? = null
    private var showAllChatFolder: Boolean? = null
    private var stickerSize: Int? = null
    private var autoTranslateWebpage: Boolean? = null
    private var enablePreTranslate: Boolean? = null
    private var closePreviewCamera: Boolean? = null
    private var autoResumeAllDownload: Boolean? = null
    private var disableToNextDialog: Boolean? = null
    private var consultFeedTranslate: Boolean? = null
    private var disableMusicStream: Boolean? = null
    private var contactsTab: Boolean? = null
    private var pauseInBack: Boolean? = null

    /**
     * Kotlin's lazy uses synchronized initialization by default, so concurrent first reads still
     * build a single BanController.
     */
    private val storeLazy = lazy { BanController() }

    val previewLimit: Int
        get() = 10

    /**
     * Maps a sticker size index to a scale: 0 gives 0.2, 1 gives 0.5, and 2 or any other value,
     * including negatives, gives full size.
     */
    fun stickerScaleOf(index: Int): Float {
        return when (index) {
            0 -> 0.2f
            1 -> 0.5f
            else -> 1f
        }
    }

    /**
     * Uses the clamped stored index, so a stored 1 yields 0.5f and a missing key, which defaults
     * to 2, yields 1f.
     */
    val stickerScale: Float
        get() = stickerScaleOf(stickerSizeValue)

    /**
     * Only options 0 to 4 have labels, and any other option returns an empty string.
     */
    fun zoomLabel(option: Int): String = when (option) {
        0 -> "0.5x"
        1 -> "1x"
        2 -> "2x"
        3 -> "10x"
        4 -> "20x"
        else -> ""
    }

    val isFeatureAvailable: Boolean
        get() = true

    val isSendHighPhoto: Boolean
        get() = sendHighPhoto ?: run {
            // If the key is missing or no store is available, this defaults to false.
            val v = StorageHolder.storage.mmkv()?.getBoolean("de_send_high_photo", false) ?: false
            sendHighPhoto = v
            v
        }

    fun setSendHighPhoto(value: Boolean) {
        // The comparison is against the cache only, so a call made before the first read always
        // writes, even when the stored value is already equal.
        if (value == sendHighPhoto) return
        sendHighPhoto = value
        // AndroidUtilities.photoSize is cleared only when the flag actually changes, and this
        // happens before the new value is persisted.
        AndroidUtilities.photoSize = null
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("de_send_high_photo", value)?.apply()
    }

    val isCloseAdInBotChat: Boolean
        get() = closeAdInBotChat ?: run {
            val v = StorageHolder.storage.mmkv()?.getBoolean("de_close_ad_in_bot_chat", true) ?: true
            closeAdInBotChat = v
            v
        }

    fun setCloseAdInBotChat(value: Boolean) {
        if (value == closeAdInBotChat) return
        closeAdInBotChat = value
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("de_close_ad_in_bot_chat", value)?.apply()
    }

    val downloadLevelValue: Int
        get() = downloadLevel ?: run {
            val stored = StorageHolder.storage.mmkv()?.getInt("de_download_level", 1) ?: 1
            // Clamps the stored value into 0..4 and defaults to 1. For example, a stored 7 becomes
            // 4 and a stored -2 becomes 0.
            val clamped = maxOf(0, minOf(4, stored))
            downloadLevel = clamped
            clamped
        }

    fun setDownloadLevel(value: Int) {
        val clamped = maxOf(0, minOf(4, value))
        // Unlike the boolean setters, this compares against downloadLevelValue, which loads from
        // storage when needed. For example, setDownloadLevel(9) with 4 stored clamps to 4, finds
        // it equal and writes nothing.
        if (clamped == downloadLevelValue) return
        downloadLevel = clamped
        StorageHolder.storage.mmkv()?.edit()?.putInt("de_download_level", clamped)?.apply()
    }

    val isShowAllChatFolder: Boolean
        get() = showAllChatFolder ?: run {
            val v = StorageHolder.storage.mmkv()?.getBoolean("de_show_all_chat_folder", true) ?: true
            showAllChatFolder = v
            v
        }

    fun setShowAllChatFolder(value: Boolean) {
        if (value == showAllChatFolder) return
        showAllChatFolder = value
        // Notifications are posted before the value is persisted: the global allChatFolderChange
        // first, then dialogFiltersUpdated on the selected account.
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.allChatFolderChange)
        NotificationCenter.getInstance(UserConfig.selectedAccount).postNotificationName(NotificationCenter.dialogFiltersUpdated)
        // A dialogsNeedReload with argument true is posted only when the folder is switched on.
        if (value) {
            NotificationCenter.getInstance(UserConfig.selectedAccount).postNotificationName(NotificationCenter.dialogsNeedReload, true)
        }
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("de_show_all_chat_folder", value)?.apply()
    }

    val stickerSizeValue: Int
        get() = stickerSize ?: run {
            val stored = StorageHolder.storage.mmkv()?.getInt("de_sticker_size", 2) ?: 2
            // The 0..2 range matches the cases in stickerScaleOf, and the default of 2 means
            // full-size stickers.
            val clamped = maxOf(0, minOf(2, stored))
            stickerSize = clamped
            clamped
        }

    fun setStickerSize(value: Int) {
        val clamped = maxOf(0, minOf(2, value))
        // compared against the cached value only; an empty cache always writes
        if (clamped == stickerSize) return
        stickerSize = clamped
        StorageHolder.storage.mmkv()?.edit()?.putInt("de_sticker_size", clamped)?.apply()
    }

    fun getAutoTranslateWebpage(): Boolean {
        return autoTranslateWebpage ?: run {
            // This key, like close_preview_camera and disable_to_next_dialog, has no de_ prefix,
            // so renaming it would leave the existing stored values unread.
            val v = StorageHolder.storage.mmkv()?.getBoolean("auto_translate_webpage", true) ?: true
            autoTranslateWebpage = v
            v
        }
    }

    fun setAutoTranslateWebpage(value: Boolean) {
        if (value == autoTranslateWebpage) return
        autoTranslateWebpage = value
        // Listeners of webpageAutoTranslateChange are notified after the cache is updated, so a
        // read made while handling the event returns the new value.
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.webpageAutoTranslateChange)
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("auto_translate_webpage", value)?.apply()
    }

    fun getEnablePreTranslate(): Boolean {
        return enablePreTranslate ?: run {
            val v = StorageHolder.storage.mmkv()?.getBoolean("de_enable_pre_translate", true) ?: true
            enablePreTranslate = v
            v
        }
    }

    fun setEnablePreTranslate(value: Boolean) {
        if (value == enablePreTranslate) return
        enablePreTranslate = value
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("de_enable_pre_translate", value)?.apply()
    }

    fun getClosePreviewCamera(): Boolean {
        return closePreviewCamera ?: run {
            // A missing key means the camera preview is not closed.
            val v = StorageHolder.storage.mmkv()?.getBoolean("close_preview_camera", false) ?: false
            closePreviewCamera = v
            v
        }
    }

    fun setClosePreviewCamera(value: Boolean) {
        if (value == closePreviewCamera) return
        closePreviewCamera = value
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("close_preview_camera", value)?.apply()
    }

    fun getAutoResumeAllDownload(): Boolean {
        return autoResumeAllDownload ?: run {
            // Defaults to true when nothing has been stored.
            val v = StorageHolder.storage.mmkv()?.getBoolean("de_auto_resume_all_download", true) ?: true
            autoResumeAllDownload = v
            v
        }
    }

    fun setAutoResumeAllDownload(value: Boolean) {
        if (value == autoResumeAllDownload) return
        autoResumeAllDownload = value
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("de_auto_resume_all_download", value)?.apply()
    }

    val isDisableToNextDialog: Boolean
        get() = disableToNextDialog ?: run {
            // Defaults to false when nothing has been stored.
            val v = StorageHolder.storage.mmkv()?.getBoolean("disable_to_next_dialog", false) ?: false
            disableToNextDialog = v
            v
        }

    fun setDisableToNextDialog(value: Boolean) {
        if (value == disableToNextDialog) return
        disableToNextDialog = value
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("disable_to_next_dialog", value)?.apply()
    }

    fun isConsultFeedTranslate(): Boolean {
        return consultFeedTranslate ?: run {
            val v = StorageHolder.storage.mmkv()?.getBoolean("de_consult_feed_translate", true) ?: true
            consultFeedTranslate = v
            v
        }
    }

    fun setConsultFeedTranslate(value: Boolean) {
        if (value == consultFeedTranslate) return
        consultFeedTranslate = value
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("de_consult_feed_translate", value)?.apply()
    }

    fun isDisableMusicStream(): Boolean {
        return disableMusicStream ?: run {
            // With no stored value this reports true, meaning music streaming is disabled by
            // default.
            val v = StorageHolder.storage.mmkv()?.getBoolean("de_disable_music_stream", true) ?: true
            disableMusicStream = v
            v
        }
    }

    fun setDisableMusicStream(value: Boolean) {
        if (value == disableMusicStream) return
        disableMusicStream = value
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("de_disable_music_stream", value)?.apply()
    }

    fun isContactsTab(): Boolean {
        return contactsTab ?: run {
            // Defaults to true, so the contacts tab setting starts enabled.
            val v = StorageHolder.storage.mmkv()?.getBoolean("de_contacts_tab", true) ?: true
            contactsTab = v
            v
        }
    }

    fun setContactsTab(value: Boolean) {
        if (value == contactsTab) return
        contactsTab = value
        // appTabContactsChange is posted before the write, and its listeners see the updated
        // cached value.
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.appTabContactsChange)
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("de_contacts_tab", value)?.apply()
    }

    fun isPauseInBack(): Boolean {
        return pauseInBack ?: run {
            // Defaults to true when the key is absent or no store is available.
            val v = StorageHolder.storage.mmkv()?.getBoolean("de_pause_in_back", true) ?: true
            pauseInBack = v
            v
        }
    }

    fun setPauseInBack(value: Boolean) {
        // Same early return as the other boolean setters: a call made while the cache is still
        // empty always persists.
        if (value == pauseInBack) return
        pauseInBack = value
        StorageHolder.storage.mmkv()?.edit()?.putBoolean("de_pause_in_back", value)?.apply()
    }
}
