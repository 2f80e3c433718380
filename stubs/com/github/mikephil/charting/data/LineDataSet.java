// Stand-in for MPAndroidChart's LineDataSet (the library is served on JitPack only): the points of one line, with
// its colour and width.
package com.github.mikephil.charting.data;

import org.telegram.messenger.AndroidUtilities;

import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private int color = 0xff3a8ee6;
    private float lineWidth = AndroidUtilities.dpf2(1);

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries == null ? 0 : entries.size();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** The width in pixels. */
    public float getLineWidth() {
        return lineWidth;
    }

    /** The width in dp. */
    public void setLineWidth(float width) {
        lineWidth = AndroidUtilities.dpf2(width);
    }

    /** How the points are joined; the stand-in chart joins them with straight lines either way. */
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private Mode mode = Mode.LINEAR;
    private boolean drawValues = true;
    private boolean drawCircles = true;
    private boolean highlightEnabled = true;

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setDrawHighlightIndicators(boolean draw) {
        highlightEnabled = draw;
    }

    /** No area under the line (the stand-in fills none). */
    public void disableFill() {
    }

    public void disableHighlight() {
        highlightEnabled = false;
    }
}
