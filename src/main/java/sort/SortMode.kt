/*
 * next steps through declaration order and wraps around, so adding a value changes the cycle.
 */
package sort

/**
 * The sort order of a market column: none, ascending or descending.
 */
enum class SortMode {
    NONE, ASC, DSC;

    /**
     * The mode a tap on the column switches to: NONE, ASC, DSC and back to NONE.
     */
    fun next(): SortMode = entries[(ordinal + 1) % entries.size]
}
