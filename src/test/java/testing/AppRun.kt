/*
 * Shared helpers for the Robolectric tests: view lookups, polling waits, the sign-in path most
 * tests start from, and a recorder for NotificationCenter posts. startAndSignIn drives the intro
 * and login screens, and openChatFromChatsTab and signInWithProfile build on it. Both then block
 * in waitUntil, which drains the main looper between checks so that work posted back from other
 * threads gets run.
 */
package testing

import android.os.Looper
import android.view.View
import android.widget.EditText
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.ui.LaunchActivity
import java.time.Duration

/** The views of that type in a view tree, the root included, in drawing order. */
fun <T : View> findViews(root: View, type: Class<T>): List<T> =
    listOfNotNull(root.takeIf { type.isInstance(it) }?.let { type.cast(it) }) +
        ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findViews(g.getChildAt(it), type) } } ?: emptyList())

/** Runs the main looper until the condition holds; the app's backend answers on other threads. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // A condition already true returns at once without touching the looper. Otherwise each round
    // checks the deadline, drains the looper and sleeps 10 ms of real time.
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Waits while the main looper's clock runs on too, so that frames are drawn and animations end. */
fun waitAnimated(condition: () -> Boolean) = waitUntil {
    // Runs inside the condition, so each round moves the looper clock 50 ms before checking, on
    // top of the drain and sleep that waitUntil does itself.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    condition()
}

/** Starts the app and signs a new user in as the program does: intro, Start Messaging, a phone number. */
fun startAndSignIn(phone: String = "15550100"): LaunchActivity {
    val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
    // Draining the looper makes the intro's start button present before it is clicked.
    shadowOf(Looper.getMainLooper()).idle()
    activity.findViewById<View>(R.id.start_message).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    activity.findViewById<EditText>(R.id.login_phone).setText(phone)
    activity.findViewById<View>(R.id.login_next).performClick()
    // Returns as soon as Next is tapped. Sign-in finishes later, so callers wait for what they
    // need.
    return activity
}

/** Signs a new user in and opens the chat of that name from the Chats tab, with its messages loaded. */
fun openChatFromChatsTab(name: String): org.telegram.ui.ChatActivity {
    val root = startAndSignIn().window.decorView
    // The app config is waited for too: a fetch left waiting for the main thread holds up the next test's.
    waitUntil { root.findText(name) != null && app.startupconfig.AppConfigManager.getInstance().getFeedTypes().isNotEmpty() }
    root.tapText(name)
    // The tap is taken to have pushed the chat, read as the top fragment; the cast throws if
    // another screen is on top.
    return LaunchActivity.instance.actionBarLayout.lastFragment as org.telegram.ui.ChatActivity
}

/** Signs a new user in and waits until the account's profile has come from the backend; returns the account. */
fun signInWithProfile(): Int {
    val account = UserConfig.selectedAccount
    // Registered before sign-in, so a profile update posted during sign-in is not missed.
    val profile = Posted(NotificationCenter.getInstance(account), NotificationCenter.userConfigUpdate)
    startAndSignIn()
    waitUntil { profile.args.isNotEmpty() }
    return account
}

/** The arguments of each posting of a notification, in order. */
class Posted(center: NotificationCenter, id: Int) : NotificationCenter.NotificationCenterDelegate {
    /**
     * One entry per post, each holding that post's arguments, so args.size counts the posts.
     */
    val args = ArrayList<List<Any?>>()

    init {
        // Registers itself on construction and never removes itself, so it records for as long as
        // the center keeps it.
        center.addObserver(this, id)
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        // The vararg array is turned into a list so each post keeps its own arguments.
        this.args.add(args.toList())
    }
}
