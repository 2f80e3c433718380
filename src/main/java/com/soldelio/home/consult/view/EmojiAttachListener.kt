/*
 * Keeps the given delegate subscribed to emojiLoaded on the global NotificationCenter only while
 * the listened view is attached to a window.
 */
package com.soldelio.home.consult.view

import android.view.View
import org.telegram.messenger.NotificationCenter

class EmojiAttachListener(
    private val delegate: NotificationCenter.NotificationCenterDelegate
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        val center = NotificationCenter.getGlobalInstance()
        center.addObserver(delegate, NotificationCenter.emojiLoaded)
    }

    /**
     * Removes the same delegate that was added on attach, so it stops receiving notifications
     * after detach.
     */
    override fun onViewDetachedFromWindow(v: View) {
        val center = NotificationCenter.getGlobalInstance()
        center.removeObserver(delegate, NotificationCenter.emojiLoaded)
    }
}
