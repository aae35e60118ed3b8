/*
 * Shows a circular swatch tinted with a chosen color: setColor wraps the swatch drawable resource
 * in a ColorStateDrawable, which applies the color as a filter whenever the view's drawable state
 * changes.
 */
package com.quadedor.apps.timesheet.views.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.quadedor.apps.timesheet.R;

/**
 * Image view showing a color swatch circle
 */
public class ColorCircleView extends AppCompatImageView {

    /**
     * Every constructor starts the swatch as red, so it shows a color before any caller picks one.
     */
    public ColorCircleView(final Context context) {
        super(context);
        setColor(Color.RED);
    }

    public ColorCircleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setColor(Color.RED);
    }

    public ColorCircleView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setColor(Color.RED);
    }

    public void setColor(int color) {
        // A fresh one-layer drawable is built on every call, so the previous tint is replaced
        // rather than changed in place.
        final Drawable[] layers =
                new Drawable[]{ ContextCompat.getDrawable(getContext(), R.drawable.color_picker_swatch) };
        final ColorStateDrawable colorDrawable = new ColorStateDrawable(layers, color);

        setImageDrawable(colorDrawable);
    }

}
