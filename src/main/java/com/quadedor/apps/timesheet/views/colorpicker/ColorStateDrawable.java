/*
 * Layer drawable that tints its layers with a stored color through a color filter, reapplied on
 * each state change; because isStateful returns true, the view passes its states in, and a pressed
 * or focused state selects getPressedColor's result.
 */
package com.quadedor.apps.timesheet.views.colorpicker;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class ColorStateDrawable extends LayerDrawable {
    /**
     * Read only on state changes, so a new value shows after the next state change.
     */
    public int color;

    public ColorStateDrawable(final Drawable[] layers, final int startColor) {
        super(layers);
        color = startColor;
    }

    private int getPressedColor(final int color) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 1.f;

        return Color.HSVToColor(hsv);
    }

    @Override
    public boolean onStateChange(final int[] states) {
        boolean pressed = false;

        for (final int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                pressed = true;
            }
        }

        if (pressed) {
            // pressed "state"
            super.setColorFilter(getPressedColor(color), PorterDuff.Mode.SRC_ATOP);
        } else {
            // normal "state"
            super.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        return super.onStateChange(states);
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
