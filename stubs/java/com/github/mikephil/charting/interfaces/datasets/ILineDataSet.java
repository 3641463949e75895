// Stand-in for MPAndroidChart's ILineDataSet (plain stand-in; LineDataSet is its one kind).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
