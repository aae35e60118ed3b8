// Stand-in for MPAndroidChart (not served): a plain renderer stand-in with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) { super(context); }
}
