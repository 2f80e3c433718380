/*
 * Builds a four-section list model for account settings and keeps a persisted pack-up flag in sync
 * with it. The constructor fills a CompositeAdapter with one AccountRow per section id 0 to 3, and
 * each row code holds its section in the low byte and its position in the next byte. A
 * RecyclerView adapter is attached through addListener. setPackedUp then drives the shared
 * PackUpVisitor over sections 0 and 1 so their single rows are redrawn with a change payload, and
 * the visitor's mode must be set before every visit because each visit clears it.
 */
package com.soldelio.home.setting

import adapter.CompositeAdapter
import adapter.ListObserver
import adapter.MultiTypeAdapter
import adapter.Section
import app.testnet.TestNetManager
import base.BaseSettings
import java.util.LinkedList
import org.telegram.messenger.MessagesController
import org.telegram.messenger.UserConfig

class AccountPackSettings : BaseSettings() {
    /**
     * True only when more than one account is activated and the stored account_pack_up preference
     * is set; with one account it starts false whatever was stored.
     */
    private var packedUp = UserConfig.getActivatedAccountsCount() > 1 && MessagesController.getGlobalMainSettings().getBoolean(
        "account_pack_up",
        false
    )
    // The Debug row (0x303) is listed while the test-net flag is on.
    private var needsRefresh = TestNetManager.isTestNet
    private var lastUpdateTime = 0L
    /**
     * Section ids equal the FIRST_INDEX to FOURTH_INDEX values, which findSectionById and
     * visitSectionById look up.
     */
    private val nodeTree = CompositeAdapter()
    /**
     * One visitor is reused for every notification, so each caller overwrites its mode and index.
     */
    private val visitor = PackUpVisitor()


    init {
        // Section ids are added in order 0 to 3, and the test-net flag decides whether section 3
        // gets its fourth row.
        for (i in FIRST_INDEX..FOURTH_INDEX) {
            nodeTree?.addSection(AccountRow(i, needsRefresh))
        }
    }

    fun isPackedUp(): Boolean {
        return packedUp
    }

    fun getLastUpdateTime(): Long {
        return lastUpdateTime
    }



    /**
     * Returns the encoded row code at an adapter position, or null when the lookup throws or the
     * item is not an Int.
     */
    fun getIndexAt(position: Int): Int? {
        return try {
            nodeTree?.get(position) as? Int
        } catch (e: Exception) {
           return null
        }
    }

    fun addListener(adapter: MultiTypeAdapter) {
        nodeTree?.setRecyclerAdapter(adapter)
    }



    class AccountRow(itemIndex: Int, forceInit: Boolean) : ItemBase(itemIndex) {
        private val items = LinkedList<Int>()

        fun indexOf(index: Int?): Int {
            return items.indexOf(index)
        }


        init {
            // Sections 0 and 1 get one row, section 2 gets four, and section 3 gets four with
            // forceInit or three without it.
            val rowCount = when (itemIndex) {
                FIRST_INDEX, SECOND_INDEX -> 1
                THIRD_INDEX -> 4
                FOURTH_INDEX -> 4 - if (!forceInit) 1 else 0
                else -> 0
            }
            // Each row type keeps the section id in the low byte and the row's position in the next byte.
            var index = 0
            while (index < rowCount) {
                // For example, section 2 at position 3 gives 2 or 0x300, which is 0x302.
                val i = itemIndex or (index shl 8)
                // Code 0x303 is kept only when forceInit is set; without it, section 3 has three
                // rows and the loop stops at 0x203.
                if (forceInit || i != FLAGGED_SEVENTH_STATE) {
                    items.add(i)
                }
                index += 1
            }
        }


        override fun getLocalItem(pos: Int): Int {
            return items[pos]
        }


        override fun getLocalCount(): Int {
            return items.size
        }


        /**
         * LinkedList.last and first throw on an empty list, but every section built here has at
         * least one row.
         */
        override fun matchesLast(index: Int): Boolean {
            return items.last == index
        }

        override fun matchesFirst(index: Int): Boolean {
            return items.first == index
        }
    }
    /**
     * Keeps the low byte, which is the section id: 0x302 gives 2.
     */
    fun maskIndex(idx: Int): Int {
        return idx and INDEX_MASK
    }


    abstract class ItemBase(sectionCount: Int) : Section(sectionCount) {
        abstract fun matchesLast(index: Int): Boolean
        abstract fun matchesFirst(index: Int): Boolean
    }

    inner class PackUpVisitor() : CompositeAdapter.SectionVisitor<AccountRow> {

        private var mode: Int = 0
        private var index: Int = 0

        private fun reset() {
            mode = MODE_UNSET
        }

        fun setIndex(index: Int) {
            this.index = index
        }

        fun setMode(mode: Int) {
            this.mode = mode
        }
        override fun visit(node: AccountRow, observer: ListObserver): Boolean {

            // Positions sent to the observer are local to the visited section; indexOf returns -1
            // when the code is not in it, and then nothing is sent.
            when (mode) {
                MODE_UPDATE_COLLAPSE_BUTTON -> {
                    val localRowIndex = node.indexOf(index)
                    if (localRowIndex >= 0) {
                        // Payload 1 asks for a partial rebind of just that row, while the other
                        // modes pass a null payload.
                        observer.onItemRangeChangedWithPayload(localRowIndex, 1, 1)
                    }
                }

                MODE_UPDATE_ALL -> {
                    observer.onItemRangeChangedWithPayload(0, node.getLocalCount(), null)
                }

                MODE_UPDATE_IDLE -> {
                    val localRowIndex = node.indexOf(index)
                    if (localRowIndex >= 0) {
                        observer.onItemRangeChangedWithPayload(localRowIndex, 1, null)
                    }
                }
            }

            // Because the mode is cleared, a later visit without a new setMode sends no
            // notification.
            reset()
            return true
        }
    }
    /**
     * Looks up a section by id; the cast fails if the section is not an ItemBase.
     */
    fun getRowAt(index: Int): ItemBase {
        return (nodeTree!!.findSectionById(index)) as ItemBase
    }
    fun setPackedUp(pack: Boolean) {
        // An unchanged value returns before any notification or preference write.
        if (packedUp == pack) {
            return
        }

        packedUp = pack

        visitor.setMode(MODE_UPDATE_COLLAPSE_BUTTON)
        visitor.setIndex(FIRST_STATE)

        nodeTree.visitSectionById(FIRST_INDEX, visitor)
        // The mode is set again because the previous visit reset it to MODE_UNSET.
        visitor.setMode(MODE_UPDATE_COLLAPSE_BUTTON)
        visitor.setIndex(SECOND_STATE)

        nodeTree.visitSectionById(SECOND_INDEX, visitor)
        MessagesController.getGlobalMainSettings().edit().putBoolean("account_pack_up", pack).apply()
    }

    companion object {
        private const val MODE_UNSET = 0
        private const val MODE_UPDATE_COLLAPSE_BUTTON = 1
        private const val MODE_UPDATE_ALL = 2
        private const val MODE_UPDATE_IDLE = 3


        private const val INDEX_MASK = 0xFF
        private const val INVERTED_INDEX_MASK = INDEX_MASK.inv()

        val FIRST_INDEX = 0
        val SECOND_INDEX = 1
        val THIRD_INDEX = 2
        val FOURTH_INDEX = 3
        val FIRST_STATE = FIRST_INDEX
        /**
         * Each FLAGGED code holds a position in the high byte and a section in the low byte: 0x303
         * is position 3 of section 3, and 0x102 is position 1 of section 2.
         */
        val FLAGGED_SEVENTH_STATE = (0x3 or (0x3 shl 8))
        val FLAGGED_FOURTH_STATE = (0x2 or (0x3 shl 8))
        val FLAGGED_FIFTH_STATE = (0x3 or (0x1 shl 8))
        val THIRD_STATE = THIRD_INDEX
        val FLAGGED_SIXTH_STATE = (0x3 or (0x2 shl 8))
        val SECOND_STATE = SECOND_INDEX
        val FLAGGED_SECOND_STATE = (0x2 or (0x1 shl 8))
        val FLAGGED_THIRD_STATE = (0x2 or (0x2 shl 8))
        val FOURTH_STATE = 3

    }
}
