// Stand-in for MPAndroidChart's YAxis (plain stand-in).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
