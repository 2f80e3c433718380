/*
 * Reduces any document id to 0, 1 or 2 with floorMod, so negative ids also land in range: -1 gives
 * 2 and 7 gives 1.
 */
package app.status

object StatusMapper {
    /**
     * Maps a chosen emoji-status document to one of the status dot's three burst styles.
     */
    object DocumentIdMapper {
        fun fromDocumentId(documentId: Long): Int = Math.floorMod(documentId, 3L).toInt()
    }
}
