/*
 * Turns a message into an ordered list of texts to translate, and writes the translated list back
 * into the same message. extractTexts emits the body with its entities, then either the poll
 * question, each answer and the solution, or the web page's site name, title, author and
 * description where present. applyTranslations walks the same slots with a running index and takes
 * one translated entry per slot. It stores the result only when the counts match exactly. Both
 * methods ask isTranslatableWebPage, so they choose the same branch.
 */
package com.soldelio.translate

import app.util.reportError
import org.telegram.messenger.MessageObject
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.tl.TL_stories.TL_storyItemDeleted

object MessageTranslator2 {

    fun extractTexts(messageObject: MessageObject): ArrayList<TLRPC.TL_textWithEntities> {
        val texts = ArrayList<TLRPC.TL_textWithEntities>()
        // A message without messageOwner has nothing to translate and yields an empty list.
        val msg = messageObject.messageOwner ?: return texts

        // Inside run, message and entities are the owner's fields. Only the body keeps its
        // entities; the other slots carry plain text.
        msg.run {
            val value = TLRPC.TL_textWithEntities()
            if (!message.isNullOrEmpty()) {
                value.text = message
                value.entities = entities
                texts.add(value)
            }
        }

        val media = MessageObject.getMedia(msg)

        if (messageObject.type == MessageObject.TYPE_POLL) {
            // Only the question text is copied, not its entities.
            if (media != null && media is TLRPC.TL_messageMediaPoll) {
                    media.poll?.let { poll ->
                        TLRPC.TL_textWithEntities().let { v ->
                            v.text = poll.question.text
                            texts.add(v)
                        }
                        poll.answers.forEach { ans ->
                            TLRPC.TL_textWithEntities().let { v ->
                                v.text = ans.text.text
                                texts.add(v)
                            }
                        }
                    }

                    // A slot is added whenever a results object exists, even when its solution is
                    // null, and applyTranslations reserves one slot under the same condition.
                    media.results?.let { res ->
                        TLRPC.TL_textWithEntities().let { v ->
                            v.text = res.solution
                            texts.add(v)
                        }
                    }
                }
        } else if (isTranslatableWebPage(messageObject)) {
            // isTranslatableWebPage returned true only for a TL_messageMediaWebPage holding a
            // TL_webPage, so media and webpage are non-null here.
            media!!.webpage.run {
                // Each field adds a slot only when non-null, in the same order applyTranslations
                // reads them back.
                if (site_name != null) {
                    TLRPC.TL_textWithEntities().let { v ->
                        v.text = site_name
                        texts.add(v)
                    }
                }
                if (title != null) {
                    TLRPC.TL_textWithEntities().let { v ->
                        v.text = title
                        texts.add(v)
                    }
                }
                if (author != null) {
                    TLRPC.TL_textWithEntities().let { v ->
                        v.text = author
                        texts.add(v)
                    }
                }
                if (description != null) {
                    TLRPC.TL_textWithEntities().let { v ->
                        v.text = description
                        texts.add(v)
                    }
                }
            }
        }

        return texts
    }

    // Translations are consumed in the same order extractTexts produced the texts.
    fun applyTranslations(
        messageObject: MessageObject,
        translated: ArrayList<TLRPC.TL_textWithEntities>
    ): Boolean = messageObject.messageOwner?.run {
        // If messageOwner is null, run is skipped and the expression falls back to false.
        try {
            var index = 0

                // The body always takes slot 0. For example, a body plus a poll with three answers
                // and results maps to slots 0, 1, 2 to 4 and 5, for six entries.
                if (!message.isNullOrEmpty()) {
                    index = 1
                    if (translated.size <= 0) {
                        throw TranslationException()
                    }

                    // The original text and entities are merged with the first translation. This
                    // assignment happens before the later checks and is not undone if one of them
                    // throws.
                    messageObject.messageOwner!!.translatedText =
                            TranslationManager.mergeEntities(
                                TLRPC.TL_textWithEntities().also { v ->
                                    v.text = message
                                    v.entities = entities
                                },
                                translated.first()
                            )
                }


            // A fresh content object is filled and only attached to the message after every slot
            // has matched.
            val mediaTranslateContent = MessageTranslateContent()
            val media = MessageObject.getMedia(messageObject.messageOwner)

            if (messageObject.type == MessageObject.TYPE_POLL) {
                if (media != null && media is TLRPC.TL_messageMediaPoll) {

                        media.poll?.let { poll ->
                            if (translated.size <= index) {
                                throw TranslationException()
                            }

                            mediaTranslateContent.pollQuestion = translated[index++]

                            poll.answers.forEach { ans ->
                                if (translated.size <= index) {
                                    throw TranslationException()
                                }

                                mediaTranslateContent.addPollAnswer(
                                    TLRPC.PollAnswer().also { v ->
                                        v.text = translated[index++]
                                        // The option bytes come from the original answer, because
                                        // translations carry only text.
                                        v.option = ans.option
                                    }
                                )
                            }
                        }

                        if (media.results != null) {
                            if (translated.size <= index) {
                                throw TranslationException()
                            }

                            mediaTranslateContent.pollSolution = translated[index++]
                        }

                }
            } else if (isTranslatableWebPage(messageObject)) {
                media!!.webpage.run {
                    if (site_name != null) {

                        if (translated.size <= index) {
                            throw TranslationException()
                        }

                        // Only the plain text of each web page translation is kept.
                        mediaTranslateContent.webpageName = translated[index++].text
                    }
                    if (title != null) {

                        if (translated.size <= index) {
                            throw TranslationException()
                        }

                        mediaTranslateContent.webpageTitle = translated[index++].text
                    }
                    if (author != null) {

                        if (translated.size <= index) {
                            throw TranslationException()
                        }

                        mediaTranslateContent.webpageAuthor = translated[index++].text
                    }
                    if (description != null) {

                        if (translated.size <= index) {
                            throw TranslationException()
                        }

                        mediaTranslateContent.webpageDescription = translated[index++].text
                    }
                }
            }

            // Entries left over mean the translation does not line up with the extracted slots, so
            // it is rejected like a shortage.
            if (index != translated.size) {
                throw TranslationException()
            }

            messageObject.messageOwner!!.messageTranslateContent = mediaTranslateContent
            return true
        } catch (e: TranslationException) {
            // Every mismatch is reported and ends in false.
            reportError(e)
        }

        return false
    }
        ?: false

    /**
     * Returns the description, falling back to the site name, for translatable web pages, and null
     * otherwise. The !! holds because a null message is never translatable.
     */
    fun getWebPageText(message: MessageObject?) =
            if (isTranslatableWebPage(message)) {
                MessageObject.getMedia(message!!.messageOwner).webpage.run {
                    description ?: site_name
                }
            } else {
                null
            }
    /**
     * False for a null message or owner, for restricted messages, and for media that is not a
     * TL_webPage. Otherwise the result is true, except for a story page without cached_page whose
     * story attribute has a null or deleted item.
     */
    fun isTranslatableWebPage(message: MessageObject?): Boolean {
        if (message?.messageOwner == null) {
            return false
        }


        val media = MessageObject.getMedia(message.messageOwner)
        val webpage =
                if (message.isRestrictedMessage) {
                    null
                } else {
                    if (media is TLRPC.TL_messageMediaWebPage) {
                        media.webpage as? TLRPC.TL_webPage
                    } else {
                        null
                    }
                }

        if (webpage == null) {
            return false
        }

        // Giveaway messages pass before the cached_page and story checks.
        if (message.isGiveawayOrGiveawayResults) {
            return true
        }

        if (webpage.cached_page == null) {
            if (message.isSponsored) {
                return true
            }

            // When there is no story attribute the page counts as translatable; only a present
            // attribute with a missing or deleted item rejects it.
            if ("telegram_story" == webpage.type) {
                val attribute =
                        webpage.attributes.firstOrNull { it is TLRPC.TL_webPageAttributeStory }
                                ?: return true
                val storyItem = (attribute as TLRPC.TL_webPageAttributeStory).storyItem
                return storyItem != null && storyItem !is TL_storyItemDeleted
            }
        }


        return true
    }

    /**
     * Thrown when the translated entries and the extracted slots differ in count.
     */
    class TranslationException : Exception()
}
