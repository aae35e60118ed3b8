// Stand-in for MPAndroidChart (not served): a plain renderer stand-in with only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stores each pie setting exactly as given; unlike MPAndroidChart, setSliceSpace does not clamp to
 * 0–20 dp, and neither it nor setSelectionShift converts dp to pixels.
 */
public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float sliceSpace;
    private float selectionShift = 18f;
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private float valueLinePart1OffsetPercentage = 75f;

    public PieDataSet(List<PieEntry> entries, String label) { super(entries, label); }

    public void setSliceSpace(float value) { sliceSpace = value; }
    public float getSliceSpace() { return sliceSpace; }
    public void setSelectionShift(float value) { selectionShift = value; }
    public float getSelectionShift() { return selectionShift; }
    public void setXValuePosition(ValuePosition value) { xValuePosition = value; }
    public ValuePosition getXValuePosition() { return xValuePosition; }
    public void setYValuePosition(ValuePosition value) { yValuePosition = value; }
    public ValuePosition getYValuePosition() { return yValuePosition; }
    public void setValueLinePart1OffsetPercentage(float value) { valueLinePart1OffsetPercentage = value; }
    public float getValueLinePart1OffsetPercentage() { return valueLinePart1OffsetPercentage; }
}
