/*
 * A FrameLayout that keeps its own checked flag and reports it as the platform's state_checked
 * drawable state, so its background (a selector resource unless one was already set) can look
 * different when checked. setChecked changes the flag and calls refreshDrawableState, which
 * rebuilds the state array through onCreateDrawableState; drawableStateChanged then pushes that
 * state into the background and redraws.
 */
package com.manuelpeinado.multichoiceadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.quadedor.apps.timesheet.R;

/**
 * Custom frame layout which implements Checkable and uses state list drawables to react to the
 * checked state.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {

    public boolean checked;
    public static final int[] checkedStateSet = { android.R.attr.state_checked };

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultBackground();
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDefaultBackground();
    }

    public CheckableFrameLayout(Context context) {
        super(context);
        applyDefaultBackground();
    }

    /**
     * Each constructor calls this after super, so a background from XML or a style is kept and the
     * selector is applied only when none was supplied.
     */
    public final void applyDefaultBackground() {
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.mca__list_item_selector);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable d = getBackground();
        if (d != null) {
            d.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Extra slots are reserved so mergeDrawableStates has room to append state_checked;
        // without them the merge would have nowhere to put the checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (checked) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
