// Stand-in for MPAndroidChart's AxisBase (the library is served on JitPack only): an axis with its grid lines,
// line and labels. This stand-in draws no axes, so the switches change nothing.
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {
    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }
}
