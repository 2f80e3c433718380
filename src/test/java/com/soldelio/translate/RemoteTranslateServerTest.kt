/*
 * Calls RemoteTranslateServer.translate directly and checks two things. First, how concurrent
 * calls are queued and refused against a translator's quota. Second, how text is split around
 * entities so that link text is left as it is. Each call reports once through a TranslateCallback,
 * and the helpers poll with waitUntil until every callback has fired.
 */
package com.soldelio.translate

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.tgnet.TLRPC
import testing.signInWithProfile
import testing.startAndSignIn
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class RemoteTranslateServerTest {
    /** Translates one text; true when it came back, false when it was refused. */
    private fun translateAll(server: RemoteTranslateServer, translatorIds: List<Int?>): List<Boolean> {
        // One slot per call, null until that call's callback runs, so the wait below ends only
        // once every call has answered.
        val results = arrayOfNulls<Boolean>(translatorIds.size)
        translatorIds.forEachIndexed { i, id ->
            server.translate(arrayListOf(TLRPC.TL_textWithEntities("text $i", ArrayList())), "de", 100 + i, id, object : RemoteTranslateServer.TranslateCallback {
                override fun onTranslated(translated: ArrayList<TLRPC.TL_textWithEntities>) {
                    results[i] = true
                }

                override fun onError(e: Throwable) {
                    results[i] = false
                }
            })
        }
        waitUntil { results.all { it != null } }
        return results.map { it!! }
    }

    @Test
    fun aQueuedRequestGoesWithItsOwnTranslator() {
        startAndSignIn()
        val server = RemoteTranslateServer(0)
        // Four run at once; the fifth waits, then goes with translator 3, whose quota is two.
        assertEquals(List(5) { true }, translateAll(server, listOf(null, null, null, null, 3)))
        // The queued call used one of translator 3's two, so the next call passes and the one
        // after it is refused.
        assertEquals(listOf(true), translateAll(server, listOf(3)))
        assertEquals(listOf(false), translateAll(server, listOf(3)))
    }

    /** Translates one text with its entities into German and gives back the single result. */
    private fun translateOne(text: TLRPC.TL_textWithEntities): TLRPC.TL_textWithEntities {
        var out: TLRPC.TL_textWithEntities? = null
        RemoteTranslateServer(0).translate(arrayListOf(text), "de", 1, null, object : RemoteTranslateServer.TranslateCallback {
            override fun onTranslated(translated: ArrayList<TLRPC.TL_textWithEntities>) {
                out = translated.single()
            }

            // Rethrowing makes any refusal fail the test.
            override fun onError(e: Throwable) = throw e
        })
        waitUntil { out != null }
        return out!!
    }

    @Test
    fun overlappingLinksKeepTheirTextOnce() {
        signInWithProfile()
        val text = TLRPC.TL_textWithEntities("Read more at example.org/page now", ArrayList())
        // The URL covers "example.org" at 13 to 24. The mention at 20 to 28 overlaps its last four
        // characters, ".org".
        text.entities.add(TLRPC.TL_messageEntityUrl().apply { offset = 13; length = 11 })
        text.entities.add(TLRPC.TL_messageEntityMention().apply { offset = 20; length = 8 })
        val out = translateOne(text)
        assertEquals("[de] Read more at example.org[de] /page now", out.text)
        // Only the URL survives, the mention starting inside it is dropped, and the URL moves by
        // the five-character "[de] " prefix from 13 to 18.
        assertEquals(1, out.entities.size)
        assertEquals("example.org", out.text.substring(out.entities[0].offset, out.entities[0].offset + out.entities[0].length))

        // An entity running past the end sends the whole text once, as one plain segment.
        val pastTheEnd = TLRPC.TL_textWithEntities("Hi @bob and more", ArrayList())
        pastTheEnd.entities.add(TLRPC.TL_messageEntityMention().apply { offset = 3; length = 4 })
        // The URL at offset 10 with length 50 runs far past the 16-character text.
        pastTheEnd.entities.add(TLRPC.TL_messageEntityUrl().apply { offset = 10; length = 50 })
        assertEquals("[de] Hi @bob and more", translateOne(pastTheEnd).text)
    }
}
