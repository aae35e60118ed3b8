/*
 * An ImageView that tracks a checked flag and draws an optional StateListDrawable over its image,
 * taken from the android:foreground attribute. Checking runs through setChecked,
 * refreshDrawableState and onCreateDrawableState, which adds state_checked; drawableStateChanged
 * hands that state to the foreground, and onDraw paints it on top after the image.
 */
package com.manuelpeinado.multichoiceadapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.quadedor.apps.timesheet.R;

/**
 * Custom image view which implements Checkable and uses state list drawables to react to the
 * checked state.
 */
public class CheckableImageView extends ImageView implements Checkable {

    public boolean checked;
    public static final int[] checkedStateSet = { android.R.attr.state_checked };
    public StateListDrawable foreground;

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values resolve from the XML attributes, then the checkableImageViewStyle theme
        // attribute, then the library's default style, so a theme can supply the foreground
        // without each layout setting it.
        final TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CheckableImageView,
                R.attr.checkableImageViewStyle,
                R.style.MultiChoiceAdapter_DefaultCheckableImageViewStyle);
        // The cast requires a StateListDrawable, and any other drawable type throws
        // ClassCastException; a missing attribute leaves the field null and nothing is overlaid.
        foreground = (StateListDrawable) a.getDrawable(R.styleable.CheckableImageView_android_foreground);
        a.recycle();
    }

    public CheckableImageView(Context context) {
        // No attributes are read here, so foreground stays null and only the checked state differs
        // from a plain ImageView.
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (foreground != null) {
            final int[] myDrawableState = getDrawableState();
            foreground.setState(myDrawableState);
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (foreground != null) {
            foreground.setBounds(0, 0, getWidth(), getHeight());
            foreground.draw(canvas);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
