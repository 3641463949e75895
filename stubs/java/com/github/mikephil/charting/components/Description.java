// Stand-in for MPAndroidChart's Description (plain stand-in).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
