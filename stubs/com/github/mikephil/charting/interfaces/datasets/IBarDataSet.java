// Stand-in for MPAndroidChart (not served): a plain renderer stand-in with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
    String[] getStackLabels();
}
