/*
 * Stores the translated parts of a message's poll or web page in a form Gson can write and read
 * back. Poll answers are kept twice: pollAnswers is serialized and holds options as Base64
 * strings, and pollAnswerList is transient and holds the raw option bytes. addPollAnswer appends
 * to both lists together. After deserialization only pollAnswers is filled, so syncPollAnswers
 * must run before pollAnswerList or hasContent can see the answers.
 */
package com.soldelio.translate

import android.util.Base64
import com.google.gson.annotations.SerializedName
import org.telegram.tgnet.TLRPC

class MessageTranslateContent {
    @SerializedName("webpage_description") var webpageDescription: String? = null
    /**
     * Only addPollAnswer and syncPollAnswers touch this list; it is the copy that survives
     * serialization.
     */
    @SerializedName("poll_answers2") private var pollAnswers: ArrayList<AnswerSerializedData>? = null
    @SerializedName("poll_solution") var pollSolution: TLRPC.TL_textWithEntities? = null
    @SerializedName("webpage_name") var webpageName: String? = null
    @SerializedName("poll_question2") var pollQuestion: TLRPC.TL_textWithEntities? = null
    @SerializedName("webpage_author") var webpageAuthor: String? = null
    @Transient var pollAnswerList: ArrayList<TLRPC.PollAnswer>? = null
        private set
    @SerializedName("webpage_title") var webpageTitle: String? = null

    /**
     * Any poll question, solution or answer makes this true; otherwise it is true when at least
     * one web page string is non-empty.
     */
    val hasContent: Boolean
        get() =
                if (pollQuestion != null || (pollAnswerList?.size ?: 0) > 0 || pollSolution != null
                ) {
                    true
                } else {
                    !(webpageName.isNullOrEmpty() &&
                            webpageTitle.isNullOrEmpty() &&
                            webpageAuthor.isNullOrEmpty() &&
                            webpageDescription.isNullOrEmpty())
                }

    fun addPollAnswer(pollAnswer: TLRPC.PollAnswer) {
        if (pollAnswerList == null) {
            pollAnswerList = ArrayList()
        }
        pollAnswerList!!.add(pollAnswer)

        if (pollAnswers == null) {
            pollAnswers = ArrayList()
        }
        pollAnswers!!.add(
            AnswerSerializedData(
                text = pollAnswer.text,
                option = pollAnswer.option?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
            )
        )
    }

    // Rebuilds the transient answer list from the serialized answers.
    fun syncPollAnswers() {
        // An empty or missing serialized list yields null, not an empty list.
        pollAnswerList =
                pollAnswers?.map {
                    val answer = TLRPC.PollAnswer()
                    answer.text = it.text
                    answer.option = it.option?.run { Base64.decode(this, Base64.NO_WRAP) }
                    answer
                }?.takeIf { it.isNotEmpty() }?.let { ArrayList(it) }
    }
}
