/*
 * Groups small helpers around one error path: reportError logs each throwable and forwards all but
 * WrappedIOException to Crashlytics, and runIgnoringErrors, runSafely and copyList send the errors
 * they catch through it. The two Glide helpers rely on findActivity to spot a destroyed
 * FragmentActivity and return null instead of a RequestManager.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.util.ArrayList
import java.util.Comparator
import java.util.LinkedList
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.ui.Components.i1lil11

fun reportError(throwable: Throwable) {
    FileLog.e(throwable)
    if (throwable !is WrappedIOException) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}

/**
 * Gives (pluralLangCode, baseLangCode) of the current locale info, or null if reading it throws.
 */
val currentLocale get() = runCatching { LocaleController.getInstance().currentLocaleInfo.run { Pair(pluralLangCode, baseLangCode) } }.getOrNull()

/**
 * Uses i1lil11.getInstance(), or builds a new i1lil11 from
 * ApplicationLoader.applicationLoaderInstance when that returns null.
 */
fun sharedComponentInstance(): i1lil11 = i1lil11.getInstance() ?: i1lil11(ApplicationLoader.applicationLoaderInstance)

inline fun runIgnoringErrors(run: () -> Unit) {
    try {
        run()
    } catch (e: Throwable) {
        reportError(e)
    }
}

/**
 * onFinally runs whether run succeeds or throws, and errors are reported, not rethrown.
 */
inline fun runSafely(run: () -> Unit, noinline onFinally: (() -> Unit)? = null) {
    try {
        run()
    } catch (e: Throwable) {
        reportError(e)
    } finally {
        onFinally?.invoke()
    }
}

/**
 * Children are deleted before the directory itself; a missing path counts as success, and only
 * this path's own delete decides the result.
 */
fun deleteRecursively(fileOrDirectory: File): Boolean {
    if (!fileOrDirectory.exists()) return true
    if (fileOrDirectory.isDirectory) {
        fileOrDirectory.listFiles()?.forEach(::deleteRecursively)
    }
    return fileOrDirectory.delete()
}

fun copyList(list: ArrayList<*>): List<*> {
    // If the clone or cast fails, the elements are copied into a LinkedList in the same order.
    return runCatching { list.clone() as List<*> }
        .getOrElse { e ->
            reportError(e)
            val ret = LinkedList<Any?>()
            list.forEach(ret::add)
            ret
        }
}

fun hasFlag(flags: Int, expected: Int): Boolean {
    // True only if every bit of expected is set: flags 0b0110 with expected 0b0100 gives true, and
    // expected 0 always gives true.
    return (flags and expected) == expected
}

fun getGlideForContext(context: Context): RequestManager? {
    if (context.findActivity().let { it is FragmentActivity && it.isDestroyed }) return null
    return Glide.with(context)
}

fun getGlideForView(view: View): RequestManager? {
    if (view.context.findActivity().let { it is FragmentActivity && it.isDestroyed }) return null
    return Glide.with(view)
}

/** Sorts the list in descending order of the selected key. */
inline fun <T> sortedByKey(list: List<T>, crossinline selector: (T) -> Comparable<*>?): List<T> {
    // Comparing b before a reverses the order, and since compareValues ranks null lowest, null
    // keys end up last: keys 3, null, 7 sort as 7, 3, null.
    return list.sortedWith(Comparator<T> { a, b -> compareValues(selector(b) as Comparable<Any>?, selector(a) as Comparable<Any>?) })
}

/** The Activity this context belongs to, unwrapping ContextWrappers; null when there is none. */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    // An Activity is itself a ContextWrapper, so it is tested inside the loop; reaching a context
    // that is not a wrapper ends the search with null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
