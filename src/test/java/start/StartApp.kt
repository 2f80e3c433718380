/*
 * Each step clicks or types, then calls settle to let frames and backend replies through, then
 * calls picture. picture lays out the window at the display size and writes a PNG into out. A
 * missing phone property or start button ends the run quietly after the first picture, not as a
 * failure. Files the app saves are waited for at the end and copied beside the pictures.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import java.io.File
import java.time.Duration
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.telegram.messenger.R
import org.telegram.ui.LaunchActivity
import testing.all

/**
 * The start command (see README): runs the app's launcher under Robolectric, shows the first screen
 * and writes a picture of it to target/screens. The device language is German unless -Dlang=<code>
 * says otherwise, so the intro suggests a language. With -Dphone=<number> it then goes on as a new
 * user would: taps "Start Messaging", enters the number, taps Next, and pictures each screen; the
 * app then fetches its config and the account's profile from the local backend replacement, and
 * the files it saves them to are copied beside the pictures (app_config, user_config). Signed in,
 * the app shows the home tabs; each tab is tapped and pictured in turn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {
    /**
     * Created per test instance, relative to the working directory. mkdirs makes the folder when
     * it is missing.
     */
    private val out = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        val lang = System.getProperty("lang") ?: "de"
        // The leading + adds the language to the current qualifiers instead of replacing the size
        // and density set by @Config. The default Locale is also set for code that reads it
        // directly.
        RuntimeEnvironment.setQualifiers("+$lang")
        Locale.setDefault(Locale(lang))
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        settle()
        val root = activity.window.decorView
        picture(root, "1-first-screen")
        // Without -Dphone the run stops after the first picture.
        val phone = System.getProperty("phone") ?: return
        // If the first screen has no start button, the run ends here.
        activity.findViewById<View>(R.id.start_message)?.performClick() ?: return
        settle()
        activity.findViewById<EditText>(R.id.login_phone).setText(phone)
        picture(root, "2-sign-in")
        activity.findViewById<View>(R.id.login_next).performClick()
        settle()
        picture(root, "3-signed-in")
        // Signed in, the app shows the home tabs: each tab pictured in turn.
        val tabs = root.all(com.google.android.material.tabs.TabLayout::class.java).firstOrNull()
        if (tabs != null) {
            for (i in 0 until tabs.tabCount) {
                tabs.getTabAt(i)!!.view.performClick()
                settle()
                picture(root, "4-tab-${i + 1}")
            }
        }
        val saved = listOf(File(activity.filesDir, "app_config"), File(activity.filesDir, "account0/user_config"))
        // Up to ten seconds for both files, draining the looper each round so saves posted to the
        // main thread can run.
        val deadline = System.currentTimeMillis() + 10_000
        while (saved.any { !it.exists() } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Files that never appeared are skipped, and copies overwrite those left by earlier runs.
        saved.filter { it.exists() }.forEach { it.copyTo(File(out, it.name), true); println("saved ${File(out, it.name).absolutePath}") }
    }

    /** Half a second of frames, with real time between them for the backend's answers. */
    private fun settle() {
        // 20 rounds of 25 ms each make the half second. idleFor advances the looper's own clock so
        // delayed posts and animations run, while sleep gives other threads real time.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            Thread.sleep(25)
        }
    }

    private fun picture(root: View, name: String) {
        // Sized from the display metrics the qualifiers set: 360 by 720 dp at xhdpi gives 720 by
        // 1440 pixels.
        val width = root.resources.displayMetrics.widthPixels
        val height = root.resources.displayMetrics.heightPixels
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(out, "$name.png")
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${file.absolutePath}")
    }
}
