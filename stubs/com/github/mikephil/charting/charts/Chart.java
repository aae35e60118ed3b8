// Stand-in for MPAndroidChart (not served): a plain renderer stand-in with only the members the app calls.
// It draws no chart: with no data it shows the no-data text, as the library does.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stores data and settings; onDraw paints only the centered no-data text and draws nothing once
 * data is set, unlike the library.
 */
public abstract class Chart<T> extends View {
    private T data;
    private String noDataText = "No chart data available.";
    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private boolean highlightPerTap = true;
    private Highlight[] highlighted;

    public Chart(Context context) {
        super(context);
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(12f * context.getResources().getDisplayMetrics().density);
    }

    public void setData(T data) { this.data = data; invalidate(); }
    public T getData() { return data; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataPaint.setColor(color); }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public boolean isHighlightPerTapEnabled() { return highlightPerTap; }
    public void highlightValues(Highlight[] highs) { highlighted = highs; invalidate(); }
    /**
     * Sets view padding in raw pixels, where the library keeps extra offsets converted from dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setPadding((int) left, (int) top, (int) right, (int) bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, noDataPaint);
    }
}
