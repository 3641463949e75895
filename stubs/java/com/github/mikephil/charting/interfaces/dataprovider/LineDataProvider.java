// Stand-in for MPAndroidChart's LineDataProvider (plain stand-in).
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {
    LineData getLineData();
}
