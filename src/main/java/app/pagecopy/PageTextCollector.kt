/*
 * collect and applyTexts walk the same fields in the same order, so the nth collected text is
 * written back to the nth place. A change to the page between the two calls breaks this pairing.
 */
package app.pagecopy

import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import java.util.IdentityHashMap
import java.util.LinkedList

/**
 * The texts of a web page that get translated, in one fixed order: the preview's site name,
 * title, description and author, then each plain text of its instant-view page.
 */
object PageTextCollector {
    fun collect(page: TLRPC.WebPage?, texts: LinkedList<String>) {
        page ?: return
        previewTexts(page).forEach { texts.add(it.get() ?: "") }
        plainTexts(page.cached_page).forEach { texts.add(it.text ?: "") }
    }

    /** Writes the translations back in the order collect gave the texts. */
    fun applyTexts(page: TLRPC.WebPage?, texts: LinkedList<String?>) {
        page ?: return
        // Taking from the front uses the translations in collect's order. If the list runs short,
        // pollFirst gives null.
        previewTexts(page).forEach { it.set(texts.pollFirst()) }
        plainTexts(page.cached_page).forEach { it.text = texts.pollFirst() }
    }

    /**
     * Property references let one list both read fields for collect and write them for applyTexts.
     * Empty fields are left out of both.
     */
    private fun previewTexts(page: TLRPC.WebPage) = listOfNotNull(
        page::site_name.takeIf { !page.site_name.isNullOrEmpty() },
        page::title.takeIf { !page.title.isNullOrEmpty() },
        page::description.takeIf { !page.description.isNullOrEmpty() },
        page::author.takeIf { !page.author.isNullOrEmpty() },
    )

    /** The page's plain texts, found through its blocks and rich texts in field order. */
    private fun plainTexts(page: TLRPC.Page?): List<TLRPC.TL_textPlain> {
        val found = ArrayList<TLRPC.TL_textPlain>()
        // Compared by identity, so an object reached twice, or through a cycle, is walked and
        // collected once.
        val seen = IdentityHashMap<Any, Boolean>()
        fun walk(value: Any?) {
            when {
                value == null || seen.put(value, true) != null -> return
                value is TLRPC.TL_textPlain -> if (!value.text.isNullOrEmpty()) found.add(value)
                value is List<*> -> value.forEach { walk(it) }
                // Only these page structures are opened. Any other value, such as a string or a
                // number, ends that branch.
                value is TLRPC.Page || value is TLRPC.PageBlock || value is TLRPC.RichText || value is TLRPC.TL_pageCaption ||
                    value is TLRPC.PageListItem || value is TLRPC.PageListOrderedItem || value is TLRPC.TL_pageTableRow ||
                    value is TLRPC.TL_pageTableCell -> fieldsOf(value as TLObject).forEach { walk(it) }
            }
        }
        walk(page)
        return found
    }

    private fun fieldsOf(obj: TLObject): List<Any?> {
        // Superclasses come first and TLObject's own fields are left out, so inherited fields are
        // visited before a subclass's.
        val classes = generateSequence<Class<*>>(obj.javaClass) { it.superclass }.takeWhile { it != TLObject::class.java }.toList().asReversed()
        // Sorting by name gives a fixed order, since getDeclaredFields promises none; static
        // fields are skipped.
        return classes.flatMap { cls -> cls.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }.sortedBy { it.name } }
            .map { it.isAccessible = true; it.get(obj) }
    }
}
