/*
 * Builds deep copies of a Telegram web-page preview and its cached instant-view page. copyWebPage
 * copies the page and passes cached_page to copyPage. copyPage sends each block to copyBlock, and
 * blocks branch out to captions, rich text, list items, table rows and cells, geo points and
 * related articles. Every method returns null for null input, passes one recordMap down the whole
 * walk, and first returns a copy already found in it for the same original. Structural children
 * are rebuilt recursively. Media, documents, attributes and similar references are assigned as-is,
 * so the copy shares them with the original.
 */
package app.pagecopy

import org.telegram.tgnet.TLRPC

import java.util.HashMap

/**
 * Deep copies Telegram page structures. [recordMap] maps each original to its copy,
 * so an object reached more than once is copied only once.
 */
object PageDeepCopier {

    /**
     * Returns a copy already found in recordMap for this article; otherwise builds a new
     * TL_pageRelatedArticle by assigning each field directly, since none of them is a nested page
     * object.
     */
    fun copyRelatedArticle(
        article: TLRPC.TL_pageRelatedArticle?,
        recordMap: HashMap<Any?, Any?>,
    ): TLRPC.TL_pageRelatedArticle? {
        if (article == null) return null

        val existing = recordMap[article]
        // The `is` check ignores a recorded value of some other type under the same key, and falls
        // through to building a fresh copy.
        if (existing is TLRPC.TL_pageRelatedArticle) return existing

        val copy = TLRPC.TL_pageRelatedArticle()
        copy.flags = article.flags
        copy.url = article.url
        copy.webpage_id = article.webpage_id
        copy.title = article.title
        copy.description = article.description
        copy.photo_id = article.photo_id
        copy.author = article.author
        copy.published_date = article.published_date
        return copy
    }

    /**
     * Entry point for copying one preview. The default argument gives each top-level call its own
     * empty recordMap. Passing a map in makes originals already copied under that map come back as
     * their earlier copies.
     */
    fun copyWebPage(page: TLRPC.WebPage?, recordMap: HashMap<Any?, Any?> = HashMap()): TLRPC.WebPage? {
        if (page == null) return null

        val existing = recordMap[page]
        if (existing is TLRPC.WebPage) return existing

        // Dispatch is on the exact runtime class, not on subtyping. An unlisted subclass of, for
        // example, TL_webPage falls to else and throws RuntimeException instead of being copied as
        // its parent.
        val copy: TLRPC.WebPage = when (page::class) {
            TLRPC.TL_webPage::class -> TLRPC.TL_webPage()
            TLRPC.TL_webPageEmpty::class -> TLRPC.TL_webPageEmpty()
            TLRPC.TL_webPageEmpty_layer165::class -> TLRPC.TL_webPageEmpty_layer165()
            // Of the listed classes, only TL_webPageNotModified gets a field set here beyond the
            // common ones below. It is read through an explicit cast, because matching on ::class
            // gives the compiler no smart cast; the same holds for every cast in this file.
            TLRPC.TL_webPageNotModified::class -> TLRPC.TL_webPageNotModified().also {
                it.cached_page_views = (page as TLRPC.TL_webPageNotModified).cached_page_views
            }
            TLRPC.TL_webPageNotModified_layer110::class -> TLRPC.TL_webPageNotModified_layer110()
            TLRPC.TL_webPagePending::class -> TLRPC.TL_webPagePending()
            TLRPC.TL_webPagePending_layer165::class -> TLRPC.TL_webPagePending_layer165()
            TLRPC.TL_webPageUrlPending::class -> TLRPC.TL_webPageUrlPending()
            TLRPC.TL_webPage_layer104::class -> TLRPC.TL_webPage_layer104()
            TLRPC.TL_webPage_layer107::class -> TLRPC.TL_webPage_layer107()
            TLRPC.TL_webPage_layer58::class -> TLRPC.TL_webPage_layer58()
            TLRPC.TL_webPage_old::class -> TLRPC.TL_webPage_old()
            else -> throw RuntimeException("no type $page")
        }

        // These WebPage fields are set for every matched class, including the empty and pending
        // variants. photo, document and attributes are assigned by reference, so the copy and the
        // original share those objects.
        copy.flags = page.flags
        copy.has_large_media = page.has_large_media
        copy.id = page.id
        copy.url = page.url
        copy.display_url = page.display_url
        copy.hash = page.hash
        copy.type = page.type
        copy.site_name = page.site_name
        copy.title = page.title
        copy.description = page.description
        copy.photo = page.photo
        copy.embed_url = page.embed_url
        copy.embed_type = page.embed_type
        copy.embed_width = page.embed_width
        copy.embed_height = page.embed_height
        copy.duration = page.duration
        copy.author = page.author
        copy.document = page.document
        // cached_page is the only field copied deeply here. It uses the same recordMap, so a block
        // reached both from this page and from elsewhere in the same copy resolves to one copy.
        copy.cached_page = copyPage(page.cached_page, recordMap)
        copy.date = page.date
        copy.attributes = page.attributes
        copy.displayedText = page.displayedText
        copy.archivePath = page.archivePath

        // The entry is recorded only after cached_page and all its blocks have been copied, so the
        // map always pairs the original with a fully built copy.
        recordMap[page] = copy
        return copy
    }

    /**
     * Builds a new row whose cells list gets one copyTableCell result per original cell, in the
     * same order. A null cell is added as null and keeps its position.
     */
    fun copyTableRow(
        row: TLRPC.TL_pageTableRow?,
        recordMap: HashMap<Any?, Any?>,
    ): TLRPC.TL_pageTableRow? {
        if (row == null) return null

        val existing = recordMap[row]
        if (existing is TLRPC.TL_pageTableRow) return existing

        val copy = TLRPC.TL_pageTableRow()
        for (cell in row.cells) {
            copy.cells.add(copyTableCell(cell, recordMap))
        }
        return copy
    }

    /**
     * Picks a branch by the block's exact runtime class and copies the fields that class declares.
     * It recurses through copyBlock, copyCaption, copyRichText, copyListItem, copyOrderedListItem,
     * copyTableRow, copyGeoPoint and copyRelatedArticle, then sets the fields every PageBlock
     * carries.
     */
    fun copyBlock(block: TLRPC.PageBlock?, recordMap: HashMap<Any?, Any?>): TLRPC.PageBlock? {
        if (block == null) return null

        val existing = recordMap[block]
        if (existing is TLRPC.PageBlock) return existing

        // This when has no else, so copy is still null when no branch matches; the check after the
        // when turns that case into a RuntimeException.
        var copy: TLRPC.PageBlock? = null
        when (block::class) {
            TLRPC.TL_pageBlockAnchor::class -> {
                val b = TLRPC.TL_pageBlockAnchor()
                b.name = (block as TLRPC.TL_pageBlockAnchor).name
                copy = b
            }
            TLRPC.TL_pageBlockAudio::class -> {
                val b = TLRPC.TL_pageBlockAudio()
                val inst = block as TLRPC.TL_pageBlockAudio
                b.audio_id = inst.audio_id
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
            // The _layer82 instance is read through a TL_pageBlockAudio cast, which succeeds only
            // if its class extends TL_pageBlockAudio. Otherwise the branch throws
            // ClassCastException. The other _layer60 and _layer82 branches below that cast to the
            // newer class follow the same rule.
            TLRPC.TL_pageBlockAudio_layer82::class -> {
                val b = TLRPC.TL_pageBlockAudio_layer82()
                val inst = block as TLRPC.TL_pageBlockAudio
                b.audio_id = inst.audio_id
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockAuthorDate::class -> {
                val b = TLRPC.TL_pageBlockAuthorDate()
                val inst = block as TLRPC.TL_pageBlockAuthorDate
                b.author = copyRichText(inst.author, recordMap)
                b.published_date = inst.published_date
                copy = b
            }
            // Same rule as the audio layer branch: the cast to TL_pageBlockAuthorDate requires the
            // _layer60 class to extend it.
            TLRPC.TL_pageBlockAuthorDate_layer60::class -> {
                val b = TLRPC.TL_pageBlockAuthorDate_layer60()
                val inst = block as TLRPC.TL_pageBlockAuthorDate
                b.author = copyRichText(inst.author, recordMap)
                b.published_date = inst.published_date
                copy = b
            }
            // Both text and caption go through copyRichText, so here caption is typed as RichText,
            // not as a TL_pageCaption.
            TLRPC.TL_pageBlockBlockquote::class -> {
                val b = TLRPC.TL_pageBlockBlockquote()
                val inst = block as TLRPC.TL_pageBlockBlockquote
                b.text = copyRichText(inst.text, recordMap)
                b.caption = copyRichText(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockChannel::class -> {
                val b = TLRPC.TL_pageBlockChannel()
                // channel is assigned by reference, so the copy and the original share the same
                // channel object.
                b.channel = (block as TLRPC.TL_pageBlockChannel).channel
                copy = b
            }
            TLRPC.TL_pageBlockCollage::class -> {
                val b = TLRPC.TL_pageBlockCollage()
                val inst = block as TLRPC.TL_pageBlockCollage
                // Items keep their order. Each goes through copyBlock, so a null item is added as
                // null, and an item of an unlisted class aborts the whole copy with that call's
                // exception.
                for (item in inst.items) {
                    b.items.add(copyBlock(item, recordMap))
                }
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockCollage_layer82::class -> {
                val b = TLRPC.TL_pageBlockCollage_layer82()
                val inst = block as TLRPC.TL_pageBlockCollage
                for (item in inst.items) {
                    b.items.add(copyBlock(item, recordMap))
                }
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockCover::class -> {
                val b = TLRPC.TL_pageBlockCover()
                val inst = block as TLRPC.TL_pageBlockCover
                // cover is itself a PageBlock, so it is copied recursively with the same map.
                b.cover = copyBlock(inst.cover, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockDetails::class -> {
                val b = TLRPC.TL_pageBlockDetails()
                val inst = block as TLRPC.TL_pageBlockDetails
                // flags and open are copied along with the nested blocks and the title.
                b.flags = inst.flags
                b.open = inst.open
                for (sub in inst.blocks) {
                    b.blocks.add(copyBlock(sub, recordMap))
                }
                b.title = copyRichText(inst.title, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockDivider::class -> {
                // TL_pageBlockDivider declares no fields copied here; it receives only the shared
                // PageBlock fields set after the when.
                copy = TLRPC.TL_pageBlockDivider()
            }
            TLRPC.TL_pageBlockEmbed::class -> {
                val b = TLRPC.TL_pageBlockEmbed()
                val inst = block as TLRPC.TL_pageBlockEmbed
                // Scalar layout values and strings are assigned directly; only caption is rebuilt.
                b.flags = inst.flags
                b.full_width = inst.full_width
                b.allow_scrolling = inst.allow_scrolling
                b.url = inst.url
                b.html = inst.html
                b.poster_photo_id = inst.poster_photo_id
                b.w = inst.w
                b.h = inst.h
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockEmbedPost::class -> {
                val b = TLRPC.TL_pageBlockEmbedPost()
                val inst = block as TLRPC.TL_pageBlockEmbedPost
                b.url = inst.url
                b.webpage_id = inst.webpage_id
                b.author_photo_id = inst.author_photo_id
                // author is assigned directly, while the nested blocks and caption are copied
                // recursively.
                b.author = inst.author
                b.date = inst.date
                for (sub in inst.blocks) {
                    b.blocks.add(copyBlock(sub, recordMap))
                }
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockEmbedPost_layer82::class -> {
                val b = TLRPC.TL_pageBlockEmbedPost_layer82()
                val inst = block as TLRPC.TL_pageBlockEmbedPost
                b.url = inst.url
                b.webpage_id = inst.webpage_id
                b.author_photo_id = inst.author_photo_id
                b.author = inst.author
                b.date = inst.date
                for (sub in inst.blocks) {
                    b.blocks.add(copyBlock(sub, recordMap))
                }
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
            // This branch casts to its own class, not to TL_pageBlockEmbed, and its caption goes
            // through copyRichText, which matches that class's RichText-typed caption.
            TLRPC.TL_pageBlockEmbed_layer60::class -> {
                val b = TLRPC.TL_pageBlockEmbed_layer60()
                val inst = block as TLRPC.TL_pageBlockEmbed_layer60
                b.flags = inst.flags
                b.full_width = inst.full_width
                b.allow_scrolling = inst.allow_scrolling
                b.url = inst.url
                b.html = inst.html
                b.poster_photo_id = inst.poster_photo_id
                b.w = inst.w
                b.h = inst.h
                b.caption = copyRichText(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockEmbed_layer82::class -> {
                val b = TLRPC.TL_pageBlockEmbed_layer82()
                val inst = block as TLRPC.TL_pageBlockEmbed
                b.flags = inst.flags
                b.full_width = inst.full_width
                b.allow_scrolling = inst.allow_scrolling
                b.url = inst.url
                b.html = inst.html
                b.poster_photo_id = inst.poster_photo_id
                b.w = inst.w
                b.h = inst.h
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockFooter::class -> {
                val b = TLRPC.TL_pageBlockFooter()
                // Footer, header, kicker, paragraph, subheader, subtitle and title blocks each
                // carry one rich text, copied recursively.
                b.text = copyRichText((block as TLRPC.TL_pageBlockFooter).text, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockHeader::class -> {
                val b = TLRPC.TL_pageBlockHeader()
                b.text = copyRichText((block as TLRPC.TL_pageBlockHeader).text, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockKicker::class -> {
                val b = TLRPC.TL_pageBlockKicker()
                b.text = copyRichText((block as TLRPC.TL_pageBlockKicker).text, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockList::class -> {
                val b = TLRPC.TL_pageBlockList()
                val inst = block as TLRPC.TL_pageBlockList
                // ordered is copied alongside the items, and each item goes to copyListItem.
                b.ordered = inst.ordered
                for (item in inst.items) {
                    b.items.add(copyListItem(item, recordMap))
                }
                copy = b
            }
            TLRPC.TL_pageBlockList_layer82::class -> {
                val b = TLRPC.TL_pageBlockList_layer82()
                val inst = block as TLRPC.TL_pageBlockList
                b.ordered = inst.ordered
                for (item in inst.items) {
                    b.items.add(copyListItem(item, recordMap))
                }
                copy = b
            }
            TLRPC.TL_pageBlockMap::class -> {
                val b = TLRPC.TL_pageBlockMap()
                val inst = block as TLRPC.TL_pageBlockMap
                // geo is rebuilt through copyGeoPoint; zoom, w and h are plain values.
                b.geo = copyGeoPoint(inst.geo, recordMap)
                b.zoom = inst.zoom
                b.w = inst.w
                b.h = inst.h
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockOrderedList::class -> {
                val b = TLRPC.TL_pageBlockOrderedList()
                // Items of an ordered-list block go to copyOrderedListItem, which keeps each
                // item's num.
                for (item in (block as TLRPC.TL_pageBlockOrderedList).items) {
                    b.items.add(copyOrderedListItem(item, recordMap))
                }
                copy = b
            }
            TLRPC.TL_pageBlockParagraph::class -> {
                val b = TLRPC.TL_pageBlockParagraph()
                b.text = copyRichText((block as TLRPC.TL_pageBlockParagraph).text, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockPhoto::class -> {
                val b = TLRPC.TL_pageBlockPhoto()
                val inst = block as TLRPC.TL_pageBlockPhoto
                b.flags = inst.flags
                b.photo_id = inst.photo_id
                b.caption = copyCaption(inst.caption, recordMap)
                b.url = inst.url
                b.webpage_id = inst.webpage_id
                copy = b
            }
            TLRPC.TL_pageBlockPhoto_layer82::class -> {
                val b = TLRPC.TL_pageBlockPhoto_layer82()
                // Unlike the other layer branches, this one casts to its own _layer82 class, so it
                // does not depend on TL_pageBlockPhoto as a supertype.
                val inst = block as TLRPC.TL_pageBlockPhoto_layer82
                b.flags = inst.flags
                b.photo_id = inst.photo_id
                b.caption = copyCaption(inst.caption, recordMap)
                b.url = inst.url
                b.webpage_id = inst.webpage_id
                copy = b
            }
            TLRPC.TL_pageBlockPreformatted::class -> {
                val b = TLRPC.TL_pageBlockPreformatted()
                val inst = block as TLRPC.TL_pageBlockPreformatted
                b.text = copyRichText(inst.text, recordMap)
                // language is copied as-is next to the recursively copied text.
                b.language = inst.language
                copy = b
            }
            TLRPC.TL_pageBlockPullquote::class -> {
                val b = TLRPC.TL_pageBlockPullquote()
                val inst = block as TLRPC.TL_pageBlockPullquote
                b.text = copyRichText(inst.text, recordMap)
                b.caption = copyRichText(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockRelatedArticles::class -> {
                val b = TLRPC.TL_pageBlockRelatedArticles()
                val inst = block as TLRPC.TL_pageBlockRelatedArticles
                b.title = copyRichText(inst.title, recordMap)
                // Each related article is rebuilt through copyRelatedArticle, in the original
                // order.
                for (article in inst.articles) {
                    b.articles.add(copyRelatedArticle(article, recordMap))
                }
                copy = b
            }
            TLRPC.TL_pageBlockSlideshow::class -> {
                val b = TLRPC.TL_pageBlockSlideshow()
                val inst = block as TLRPC.TL_pageBlockSlideshow
                for (item in inst.items) {
                    b.items.add(copyBlock(item, recordMap))
                }
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockSlideshow_layer82::class -> {
                val b = TLRPC.TL_pageBlockSlideshow_layer82()
                val inst = block as TLRPC.TL_pageBlockSlideshow
                for (item in inst.items) {
                    b.items.add(copyBlock(item, recordMap))
                }
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockSubheader::class -> {
                val b = TLRPC.TL_pageBlockSubheader()
                b.text = copyRichText((block as TLRPC.TL_pageBlockSubheader).text, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockSubtitle::class -> {
                val b = TLRPC.TL_pageBlockSubtitle()
                b.text = copyRichText((block as TLRPC.TL_pageBlockSubtitle).text, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockTable::class -> {
                val b = TLRPC.TL_pageBlockTable()
                val inst = block as TLRPC.TL_pageBlockTable
                // flags, bordered and striped are copied before the title and rows are rebuilt.
                b.flags = inst.flags
                b.bordered = inst.bordered
                b.striped = inst.striped
                b.title = copyRichText(inst.title, recordMap)
                for (row in inst.rows) {
                    b.rows.add(copyTableRow(row, recordMap))
                }
                copy = b
            }
            TLRPC.TL_pageBlockTitle::class -> {
                val b = TLRPC.TL_pageBlockTitle()
                b.text = copyRichText((block as TLRPC.TL_pageBlockTitle).text, recordMap)
                copy = b
            }
            // TL_pageBlockUnsupported declares nothing copied here; it still gets the shared
            // fields below.
            TLRPC.TL_pageBlockUnsupported::class -> {
                copy = TLRPC.TL_pageBlockUnsupported()
            }
            TLRPC.TL_pageBlockVideo::class -> {
                val b = TLRPC.TL_pageBlockVideo()
                val inst = block as TLRPC.TL_pageBlockVideo
                // flags, autoplay, loop and video_id are plain values; only caption is rebuilt.
                b.flags = inst.flags
                b.autoplay = inst.autoplay
                b.loop = inst.loop
                b.video_id = inst.video_id
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
            TLRPC.TL_pageBlockVideo_layer82::class -> {
                val b = TLRPC.TL_pageBlockVideo_layer82()
                val inst = block as TLRPC.TL_pageBlockVideo
                b.flags = inst.flags
                b.autoplay = inst.autoplay
                b.loop = inst.loop
                b.video_id = inst.video_id
                b.caption = copyCaption(inst.caption, recordMap)
                copy = b
            }
        }

        // Reached when block's class matched no branch; the message includes the block's string
        // form.
        if (copy == null) {
            throw RuntimeException("no type $block")
        }

        // These PageBlock fields are set for every matched class. thumb and thumbObject are
        // assigned by reference and shared with the original, and the cached width and height
        // values are carried over unchanged.
        copy.first = block.first
        copy.bottom = block.bottom
        copy.level = block.level
        copy.mid = block.mid
        copy.groupId = block.groupId
        copy.thumb = block.thumb
        copy.thumbObject = block.thumbObject
        copy.cachedWidth = block.cachedWidth
        copy.cachedHeight = block.cachedHeight

        // Recorded after all children are copied, so later lookups of this block return the
        // finished copy.
        recordMap[block] = copy
        return copy
    }

    /**
     * Builds a new TL_pageTableCell. Flags, alignment, header and span values are copied directly,
     * and only text is rebuilt.
     */
    fun copyTableCell(
        cell: TLRPC.TL_pageTableCell?,
        recordMap: HashMap<Any?, Any?>,
    ): TLRPC.TL_pageTableCell? {
        if (cell == null) return null

        val existing = recordMap[cell]
        if (existing is TLRPC.TL_pageTableCell) return existing

        val copy = TLRPC.TL_pageTableCell()
        copy.flags = cell.flags
        copy.header = cell.header
        copy.align_center = cell.align_center
        copy.align_right = cell.align_right
        copy.valign_middle = cell.valign_middle
        copy.valign_bottom = cell.valign_bottom
        // Cell text is rich text, so nested styling and links are copied deeply with the same map.
        copy.text = copyRichText(cell.text, recordMap)
        copy.colspan = cell.colspan
        copy.rowspan = cell.rowspan
        return copy
    }

    /**
     * Handles the two list item classes listed below: block items rebuild each nested block in
     * order, and text items rebuild their rich text. Any other class throws.
     */
    fun copyListItem(
        item: TLRPC.PageListItem?,
        recordMap: HashMap<Any?, Any?>,
    ): TLRPC.PageListItem? {
        if (item == null) return null

        val existing = recordMap[item]
        if (existing is TLRPC.PageListItem) return existing

        val copy: TLRPC.PageListItem = when (item::class) {
            TLRPC.TL_pageListItemBlocks::class -> {
                val b = TLRPC.TL_pageListItemBlocks()
                for (sub in (item as TLRPC.TL_pageListItemBlocks).blocks) {
                    b.blocks.add(copyBlock(sub, recordMap))
                }
                b
            }
            TLRPC.TL_pageListItemText::class -> {
                val b = TLRPC.TL_pageListItemText()
                b.text = copyRichText((item as TLRPC.TL_pageListItemText).text, recordMap)
                b
            }
            else -> throw RuntimeException("no type $item")
        }

        recordMap[item] = copy
        return copy
    }

    /**
     * Both ordered item classes copy num unchanged. The text variant rebuilds its rich text, and
     * the blocks variant rebuilds each nested block in order.
     */
    fun copyOrderedListItem(
        item: TLRPC.PageListOrderedItem?,
        recordMap: HashMap<Any?, Any?>,
    ): TLRPC.PageListOrderedItem? {
        if (item == null) return null

        val existing = recordMap[item]
        if (existing is TLRPC.PageListOrderedItem) return existing

        val copy: TLRPC.PageListOrderedItem = when (item::class) {
            TLRPC.TL_pageListOrderedItemText::class -> {
                val b = TLRPC.TL_pageListOrderedItemText()
                val inst = item as TLRPC.TL_pageListOrderedItemText
                b.num = inst.num
                b.text = copyRichText(inst.text, recordMap)
                b
            }
            TLRPC.TL_pageListOrderedItemBlocks::class -> {
                val b = TLRPC.TL_pageListOrderedItemBlocks()
                val inst = item as TLRPC.TL_pageListOrderedItemBlocks
                b.num = inst.num
                for (sub in inst.blocks) {
                    b.blocks.add(copyBlock(sub, recordMap))
                }
                b
            }
            else -> throw RuntimeException("no type $item")
        }

        recordMap[item] = copy
        return copy
    }

    /**
     * The same five fields are copied for every listed class, including TL_geoPointEmpty. All of
     * them are plain values, so no recursion is needed.
     */
    fun copyGeoPoint(
        point: TLRPC.GeoPoint?,
        recordMap: HashMap<Any?, Any?>,
    ): TLRPC.GeoPoint? {
        if (point == null) return null

        val existing = recordMap[point]
        if (existing is TLRPC.GeoPoint) return existing

        val copy: TLRPC.GeoPoint = when (point::class) {
            TLRPC.TL_geoPoint_layer119::class -> TLRPC.TL_geoPoint_layer119()
            TLRPC.TL_geoPoint_layer81::class -> TLRPC.TL_geoPoint_layer81()
            TLRPC.TL_geoPointEmpty::class -> TLRPC.TL_geoPointEmpty()
            TLRPC.TL_geoPoint::class -> TLRPC.TL_geoPoint()
            else -> throw RuntimeException("no type $point")
        }

        copy.flags = point.flags
        copy._long = point._long
        copy.lat = point.lat
        copy.accuracy_radius = point.accuracy_radius
        copy.access_hash = point.access_hash

        recordMap[point] = copy
        return copy
    }

    /**
     * Accepts only the exact class TL_pageCaption; a subclass instance falls to else and throws.
     */
    fun copyCaption(
        caption: TLRPC.TL_pageCaption?,
        recordMap: HashMap<Any?, Any?>,
    ): TLRPC.TL_pageCaption? {
        if (caption == null) return null

        val existing = recordMap[caption]
        if (existing is TLRPC.TL_pageCaption) return existing

        val copy: TLRPC.TL_pageCaption = when (caption::class) {
            TLRPC.TL_pageCaption::class -> TLRPC.TL_pageCaption()
            else -> throw RuntimeException("no type $caption")
        }

        // text and credit are separate rich texts. Each is copied recursively, and either may be
        // null, which yields null.
        copy.text = copyRichText(caption.text, recordMap)
        copy.credit = copyRichText(caption.credit, recordMap)

        recordMap[caption] = copy
        return copy
    }

    /**
     * Creates the same page class as the original, copies its flags and scalar fields, and appends
     * a copy of each block in order to the new page's blocks.
     */
    fun copyPage(
        page: TLRPC.Page?,
        recordMap: HashMap<Any?, Any?>,
    ): TLRPC.Page? {
        if (page == null) return null

        val existing = recordMap[page]
        if (existing is TLRPC.Page) return existing

        val copy: TLRPC.Page = when (page::class) {
            TLRPC.TL_page::class -> TLRPC.TL_page()
            TLRPC.TL_pageFull_layer67::class -> TLRPC.TL_pageFull_layer67()
            TLRPC.TL_pageFull_layer82::class -> TLRPC.TL_pageFull_layer82()
            TLRPC.TL_pagePart_layer67::class -> TLRPC.TL_pagePart_layer67()
            TLRPC.TL_pagePart_layer82::class -> TLRPC.TL_pagePart_layer82()
            TLRPC.TL_page_layer110::class -> TLRPC.TL_page_layer110()
            else -> throw RuntimeException("no type $page")
        }

        copy.flags = page.flags
        copy.part = page.part
        copy.rtl = page.rtl
        copy.url = page.url
        // A null block is added as null, so block positions in the copy match the original.
        for (block in page.blocks) {
            copy.blocks.add(copyBlock(block, recordMap))
        }
        // photos and documents are assigned by reference, so the copy points at the same objects
        // as the original and a change through one is visible through the other.
        copy.photos = page.photos
        copy.documents = page.documents
        copy.v2 = page.v2
        copy.views = page.views
        copy.web = page.web

        recordMap[page] = copy
        return copy
    }

    /**
     * Rebuilds a rich-text tree. For example, a TL_textConcat whose texts are [plain "a", null,
     * bold(plain "b")] yields a new concat with two entries: a new plain "a" and a new bold whose
     * text is a new plain "b".
     */
    fun copyRichText(
        text: TLRPC.RichText?,
        recordMap: HashMap<Any?, Any?>,
    ): TLRPC.RichText? {
        if (text == null) return null

        val existing = recordMap[text]
        if (existing is TLRPC.RichText) return existing

        // Only the phone, image, anchor and plain classes copy fields of their own here. Style
        // wrappers such as bold or italic get their content from the common step below.
        val copy: TLRPC.RichText = when (text::class) {
            TLRPC.TL_textPhone::class -> {
                val b = TLRPC.TL_textPhone()
                // phone is read through the TL_textPhone cast, because the common step does not
                // cover it.
                b.phone = (text as TLRPC.TL_textPhone).phone
                b
            }
            TLRPC.TL_textSuperscript::class -> TLRPC.TL_textSuperscript()
            TLRPC.TL_textImage::class -> {
                val b = TLRPC.TL_textImage()
                val inst = text as TLRPC.TL_textImage
                // Image size and media ids are copied as plain values; no media object is cloned.
                b.document_id = inst.document_id
                b.photo_id = inst.photo_id
                b.w = inst.w
                b.h = inst.h
                b
            }
            TLRPC.TL_textUnderline::class -> TLRPC.TL_textUnderline()
            TLRPC.TL_textSubscript::class -> TLRPC.TL_textSubscript()
            TLRPC.TL_textUrl::class -> TLRPC.TL_textUrl()
            TLRPC.TL_textAnchor::class -> {
                val b = TLRPC.TL_textAnchor()
                b.name = (text as TLRPC.TL_textAnchor).name
                b
            }
            TLRPC.TL_textEmpty::class -> TLRPC.TL_textEmpty()
            TLRPC.TL_textEmail::class -> TLRPC.TL_textEmail()
            TLRPC.TL_textPlain::class -> {
                val b = TLRPC.TL_textPlain()
                // Copies the text member as declared on TL_textPlain, reached through the cast;
                // the common text copy below is a separate assignment.
                b.text = (text as TLRPC.TL_textPlain).text
                b
            }
            TLRPC.TL_textBold::class -> TLRPC.TL_textBold()
            TLRPC.TL_textStrike::class -> TLRPC.TL_textStrike()
            TLRPC.TL_textConcat::class -> TLRPC.TL_textConcat()
            TLRPC.TL_textItalic::class -> TLRPC.TL_textItalic()
            TLRPC.TL_textMarked::class -> TLRPC.TL_textMarked()
            TLRPC.TL_textFixed::class -> TLRPC.TL_textFixed()
            else -> throw RuntimeException("no type $text")
        }

        // These RichText fields are set for every class, so url, webpage_id and email carry over
        // even for styles that declare none of their own.
        copy.url = text.url
        copy.webpage_id = text.webpage_id
        copy.email = text.email
        // Nested text is copied with the same map. If one instance appears twice in a tree, the
        // second lookup returns the first copy, so the copy keeps that sharing.
        copy.text = copyRichText(text.text, recordMap)
        // A null entry in texts is skipped, so the copy's list can be shorter than the original's;
        // in the example above, three entries become two.
        for (richText in text.texts) {
            val nestedCopy = copyRichText(richText, recordMap)
            if (richText != null) {
                copy.texts.add(nestedCopy)
            }
        }

        // Recorded after text and texts are copied, so a later lookup of this node returns a fully
        // built copy.
        recordMap[text] = copy
        return copy
    }
}
