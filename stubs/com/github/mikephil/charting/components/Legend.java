// Stand-in for MPAndroidChart's Legend (the library is served on JitPack only): the chart's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
