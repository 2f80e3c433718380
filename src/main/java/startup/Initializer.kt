/*
 * init must run before the stores in StorageHolder are used, since MMKV.mmkvWithID depends on it.
 */
package startup

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * Prepares what the network engine's requests read at start: the MMKV store that holds the
 * device id sent with each request.
 */
object Initializer {
    fun init(context: Context) {
        MMKV.initialize(context)
    }
}
