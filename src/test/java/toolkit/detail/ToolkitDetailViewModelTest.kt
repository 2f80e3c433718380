/*
 * Loads detail 107 through ToolkitDetailViewModel and checks that its listener gets exactly one
 * result, titled Whale Watch, and that onStart and onResult run only on the main looper.
 */
package toolkit.detail

import android.os.Looper
import app.util.AddressCallback
import com.soldelio.category.bean.DetailInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class ToolkitDetailViewModelTest {
    @Test
    fun aLoadedDetailIsReportedOnceOnTheMainThread() {
        val results = ArrayList<DetailInfo?>()
        // The loopers are kept in a set, so the last check passes only if every callback ran on
        // the main looper.
        val threads = HashSet<Looper?>()
        val model = ToolkitDetailViewModel().apply {
            toolkitId = 107
            listener = object : AddressCallback<DetailInfo> {
                override fun onStart() {
                    threads.add(Looper.myLooper())
                }

                override fun onResult(result: DetailInfo?, error: Throwable?) {
                    threads.add(Looper.myLooper())
                    results.add(result)
                }
            }
        }
        model.loadDetail()
        // Waiting for isLoading to clear as well means the load has finished before the checks
        // run.
        waitUntil { results.isNotEmpty() && !model.isLoading() }
        // Nothing more comes after the result.
        runCatching { waitUntil(300) { results.size > 1 } }
        assertEquals(listOf("Whale Watch"), results.map { it?.title })
        assertEquals(setOf(Looper.getMainLooper()), threads)
    }
}
