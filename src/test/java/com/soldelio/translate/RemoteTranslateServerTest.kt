package com.soldelio.translate

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.tgnet.TLRPC
import testing.signInWithProfile
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class RemoteTranslateServerTest {
    @Test
    fun overlappingLinksKeepTheirTextOnce() {
        signInWithProfile()
        val text = TLRPC.TL_textWithEntities("Read more at example.org/page now", ArrayList())
        text.entities.add(TLRPC.TL_messageEntityUrl().apply { offset = 13; length = 11 })
        text.entities.add(TLRPC.TL_messageEntityMention().apply { offset = 20; length = 8 })
        var out: TLRPC.TL_textWithEntities? = null
        RemoteTranslateServer(0).translate(arrayListOf(text), "de", 1, null, object : RemoteTranslateServer.TranslateCallback {
            override fun onTranslated(translated: ArrayList<TLRPC.TL_textWithEntities>) {
                out = translated.single()
            }

            override fun onError(e: Throwable) = throw e
        })
        waitUntil { out != null }
        assertEquals("[de] Read more at example.org[de] /page now", out!!.text)
        assertEquals(1, out!!.entities.size)
        assertEquals("example.org", out!!.text.substring(out!!.entities[0].offset, out!!.entities[0].offset + out!!.entities[0].length))
    }
}
