package com.manuelpeinado.multichoiceadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadedor.apps.timesheet.views.CheckableRelativeLayout;

/**
 * Custom list item view that implements Checkable and provides access to the text1 and text2
 * internal text view fields.
 */
public class CheckableTwoLineListItem extends CheckableRelativeLayout {

    public TextView text1;
    public TextView text2;

    public CheckableTwoLineListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableTwoLineListItem(Context context) {
        super(context, null);
    }

    public TextView getText1() {
        return text1;
    }

    public TextView getText2() {
        return text2;
    }

    /**
     * Children exist only once inflation has finished, so both fields stay null before this runs
     * and stay null if the layout lacks those ids.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        text1 = (TextView) this.findViewById(android.R.id.text1);
        text2 = (TextView) this.findViewById(android.R.id.text2);
    }
}
