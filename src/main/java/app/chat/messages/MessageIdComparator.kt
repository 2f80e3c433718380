/*
 * Supplies a comparator that sorts MessageObject lists by id.
 */
package app.chat.messages

import java.util.Comparator
import org.telegram.messenger.MessageObject

// Orders messages by descending id.
class MessageIdComparator : Comparator<MessageObject> {
    override fun compare(o1: MessageObject, o2: MessageObject): Int {
        // The swapped arguments reverse the natural order. For ids 3 and 7 the result is positive,
        // so 7 sorts first.
        return compareValues(o2.id, o1.id)
    }
}
