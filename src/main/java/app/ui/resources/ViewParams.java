/*
 * Mutable holder for a start offset, an end offset and a last-update time. All three are zero
 * after construction and again after reset; only the offsets have getters and setters.
 */
package app.ui.resources;

public class ViewParams {
    private int startOffset;
    private int endOffset;
    private long lastUpdate;

    public ViewParams() {
        startOffset = 0;
        endOffset = 0;
        lastUpdate = 0;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    /**
     * Puts the object back in its constructed state.
     */
    public void reset() {
        this.startOffset = 0;
        this.endOffset = 0;
        this.lastUpdate = 0;
    }

    public int getStartOffset() {
        return this.startOffset;
    }
}
