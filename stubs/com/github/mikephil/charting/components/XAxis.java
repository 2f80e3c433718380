// Stand-in for MPAndroidChart's XAxis (the library is served on JitPack only).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
