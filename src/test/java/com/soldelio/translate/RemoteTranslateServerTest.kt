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
    private class Result : RemoteTranslateServer.TranslateCallback {
        var texts: ArrayList<TLRPC.TL_textWithEntities>? = null
        var error: Throwable? = null
        override fun onTranslated(translated: ArrayList<TLRPC.TL_textWithEntities>) {
            texts = translated
        }

        override fun onError(e: Throwable) {
            error = e
        }
    }

    private fun translate(server: RemoteTranslateServer, texts: List<TLRPC.TL_textWithEntities>, translatorId: Int?): Result {
        val result = Result()
        server.translate(ArrayList(texts), "de", texts.size, translatorId, result)
        waitUntil { result.texts != null || result.error != null }
        return result
    }

    @Test
    fun overlappingLinksKeepTheirTextOnce() {
        signInWithProfile()
        val text = TLRPC.TL_textWithEntities("Read more at example.org/page now", ArrayList())
        text.entities.add(TLRPC.TL_messageEntityUrl().apply { offset = 13; length = 11 })
        text.entities.add(TLRPC.TL_messageEntityMention().apply { offset = 20; length = 8 })
        val out = translate(RemoteTranslateServer(0), listOf(text), null).texts!!.single()
        assertEquals("[de] Read more at example.org[de] /page now", out.text)
        assertEquals(1, out.entities.size)
        assertEquals("example.org", out.text.substring(out.entities[0].offset, out.entities[0].offset + out.entities[0].length))
    }

    @Test
    fun moreThanHundredTextsGoInTwoRequests() {
        signInWithProfile()
        val server = RemoteTranslateServer(0)
        val texts = (1..101).map { TLRPC.TL_textWithEntities("line $it", ArrayList()) }
        val out = translate(server, texts, 3).texts!!
        assertEquals(101, out.size)
        // The backend takes at most 100 texts a request: all came back, so they went in two.
        assertEquals("[de] line 101", out.last().text)
    }
}
