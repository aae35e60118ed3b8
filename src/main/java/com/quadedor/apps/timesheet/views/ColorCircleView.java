/*
 * Shows a colored circle image. Each constructor starts the view at dark gray, and setColor can
 * change the color later.
 */
package com.quadedor.apps.timesheet.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fourmob.colorpicker.d;
import com.quadedor.apps.timesheet.R;

public class ColorCircleView extends ImageView {

    public ColorCircleView(Context context) {
        super(context);
        setColor(Color.DKGRAY);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColor(Color.DKGRAY);
    }

    public ColorCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setColor(Color.DKGRAY);
    }

    /**
     * Each call loads the swatch drawable again and passes it, in a one-element array and with the
     * color, to a new d. That object then becomes the view's image.
     */
    public void setColor(int color) {
        Drawable[] drawable = new Drawable[1];
        drawable[0] = getContext().getResources().getDrawable(R.drawable.color_picker_swatch);
        d color_circle = new d(drawable, color);
        setImageDrawable(color_circle);
    }
}
