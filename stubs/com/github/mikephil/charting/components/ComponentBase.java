// Stand-in for MPAndroidChart's ComponentBase (the library is served on JitPack only): a part of the chart that
// can be switched off. This stand-in draws only the lines, so no component is ever drawn.
package com.github.mikephil.charting.components;

public class ComponentBase {
    public void setEnabled(boolean enabled) {
    }
}
