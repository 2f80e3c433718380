/*
 * Drives the Add Friend screen for a newly signed-in account on a fixed 360x720dp xhdpi screen. It
 * decodes the drawn QR card with ZXing, saves that card to the gallery, and feeds text through the
 * scanner sheet's text field to follow a link or approve a login token. openAddFriend signs in,
 * waits for the chats screen's button, taps it and advances the main looper. scan types into the
 * latest dialog, advances past the token delay and confirms. Each test starts from its own
 * sign-in, and the camera permission is granted before the scan button is tapped.
 */
package com.soldelio.home.dialogs

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.telegram.messenger.R
import org.telegram.ui.ChatActivity
import org.telegram.ui.LaunchActivity
import org.telegram.ui.QrActivity
import testing.startAndSignIn
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AddFriendFragmentTest {

    /** Signs a new user in and opens Add Friend from the chats screen's action bar. */
    private fun openAddFriend(): LaunchActivity {
        val activity = startAndSignIn("15550100")
        // The button exists only once the chats screen is built after sign-in, so the test polls
        // for it before clicking.
        waitUntil { activity.findViewById<View>(R.id.dialogs_add_friend) != null }
        activity.findViewById<View>(R.id.dialogs_add_friend).performClick()
        // Advancing the main looper by 300 ms lets the screen change run before the assertion
        // checks what LaunchActivity.liliil() returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(LaunchActivity.liliil() is AddFriendFragment)
        return activity
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, and
     * returns null when none matches.
     */
    private fun find(view: View, type: Class<*>): View? = when {
        type.isInstance(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** Types the text into the scanner's field, reads it, and confirms once the listener allows. */
    private fun scan(text: String) {
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.scan_text).setText(text)
        sheet.findViewById<View>(R.id.scan_read).performClick()
        // A login token is sent 750 ms after it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val confirm = sheet.findViewById<View>(R.id.scan_confirm)
        // The confirm button is awaited rather than clicked at once, because it becomes visible
        // only after the read result is handled.
        waitUntil { confirm.visibility == View.VISIBLE }
        confirm.performClick()
        // The 200 ms idle lets the confirm's effects, such as a navigation or a toast, run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun theQrCardHoldsTheUsersLinkAndSavesToTheGallery() {
        val activity = openAddFriend()
        // The !! fails the test at once if no view of that type is in the window's tree.
        val qr = find(activity.window.decorView, QrActivity.i1i1ill_2::class.java)!!
        // A bitmap cannot be created with a zero size, so the test waits until layout has given
        // the card its dimensions.
        waitUntil { qr.width > 0 && qr.height > 0 }
        val bitmap = Bitmap.createBitmap(qr.width, qr.height, Bitmap.Config.ARGB_8888)
        qr.draw(Canvas(bitmap))
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The card's ARGB pixels feed ZXing's luminance source, and HybridBinarizer reduces them
        // to black and white. QRCodeReader throws if no code is found, which fails the test.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        // No public username, and the phone number is seen by contacts: the link is the number.
        assertEquals("https://t.me/+15550100", read.text)

        activity.findViewById<View>(R.id.qr_download).performClick()
        // Saving runs off the click, so the test waits for the confirming toast before it looks at
        // the disk.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Photo saved to gallery." }
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()!!
        // single() fails on zero or several files, so exactly one file must be saved, named qr_
        // followed by digits and .jpg.
        assertTrue(saved.single().name.matches(Regex("qr_\\d+\\.jpg")))
    }

    @Test
    fun aScannedLinkOpensItsChatAndALoginTokenIsApproved() {
        val activity = openAddFriend()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)

        activity.findViewById<View>(R.id.scan).performClick()
        scan("https://t.me/alice_m")
        val chat = LaunchActivity.liliil()
        assertTrue(chat is ChatActivity)
        assertEquals("Alice Moreau", chat!!.actionBar.title)
        assertEquals("Opened from QR code.", ShadowToast.getTextOfLatestToast())

        // Closing the chat returns to Add Friend, so the second scan starts from the same screen
        // as the first.
        chat.finishFragment()
        activity.findViewById<View>(R.id.scan).performClick()
        scan("tg://login?token=AQID")
        assertEquals("New login approved.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLoginTokenReadJustBeforeTheScreenClosesIsAnsweredWithoutACrash() {
        val activity = openAddFriend()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.findViewById<View>(R.id.scan).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.scan_text).setText("tg://login?token=AQID")
        // The read is triggered but not confirmed, and the clock is not advanced, so the token
        // send is still pending when the screen closes.
        sheet.findViewById<View>(R.id.scan_read).performClick()
        // Closed before the token is sent, so the request goes out with no context and no progress dialog.
        LaunchActivity.liliil()!!.finishFragment()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The test passes if the delayed send runs without throwing and the screen left on top is
        // no longer Add Friend.
        assertTrue(LaunchActivity.liliil() !is AddFriendFragment)
    }
}
