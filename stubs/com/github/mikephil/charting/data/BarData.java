// Stand-in for MPAndroidChart (not served): a plain renderer stand-in with only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    public BarData(List<? extends IBarDataSet> dataSets) { super(dataSets); }
}
