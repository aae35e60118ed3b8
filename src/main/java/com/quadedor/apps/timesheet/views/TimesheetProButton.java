/*
 * Shows a card with a main action and an optional purchase action, inflated from a layout into
 * this LinearLayout. show fills in the text, image, background colour and click listeners, makes
 * the card visible, and then animates the label to translationY 0 over 1000 ms. When that
 * animation ends, the label is hidden. hide collapses the card and drops both listeners, while
 * showPurchase and hidePurchase switch the purchase button together with its separator.
 */
package com.quadedor.apps.timesheet.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quadedor.apps.timesheet.R;

import compat.ContextColors;

public class TimesheetProButton extends LinearLayout {
    private View btnPro;
    private ImageView btnProImg;
    private TextView btnProTxt;
    private CardView card;
    private View btnPurchase;
    private View separatorPurchase;

    public TimesheetProButton(Context context) {
        super(context);
        init();
    }

    public TimesheetProButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimesheetProButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflating with this view as the root attaches the layout's children here, so the
     * findViewById calls below can find the card and the buttons.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_button_pro, this);
        this.card = (CardView) findViewById(R.id.card_button_pro);

        this.btnPro = findViewById(R.id.btn_pro);
        this.btnProImg = (ImageView) findViewById(R.id.btn_pro_img);
        this.btnProTxt = (TextView) findViewById(R.id.btn_pro_txt);

        this.separatorPurchase = findViewById(R.id.separator_purchase);
        this.btnPurchase = findViewById(R.id.btn_purchase);
    }

    public void hide() {
        this.card.setVisibility(GONE);
        // Clearing the listeners means the collapsed card holds no references to the caller's
        // handlers.
        this.btnPurchase.setOnClickListener(null);
        this.btnPro.setOnClickListener(null);
    }

    /**
     * The separator is hidden with the button, so no stray divider is left beside the main action.
     */
    public void hidePurchase() {
        this.btnPurchase.setVisibility(GONE);
        this.separatorPurchase.setVisibility(GONE);
    }

    /**
     * title and image are resource ids, and colorBg is a colour resource resolved through
     * ContextColors. clickListenerPurchase is attached only when showPurchase is true.
     */
    public void show(int title, int image, int colorBg, boolean showPurchase, View.OnClickListener clickListener, View.OnClickListener clickListenerPurchase) {
        this.btnProTxt.setText(title);
        this.btnProImg.setImageResource(image);
        this.btnPro.setBackgroundColor(ContextColors.getColor(getContext(), colorBg));
        this.btnPro.setOnClickListener(clickListener);

        if (showPurchase) {
            showPurchase();
            this.btnPurchase.setOnClickListener(clickListenerPurchase);
        } else {
            hidePurchase();
        }

        this.card.setVisibility(VISIBLE);
        this.btnProTxt.setVisibility(VISIBLE);
        // The label slides to its resting position and is then set GONE in onAnimationEnd, so
        // afterwards only the image and background stay visible. Setting a listener replaces any
        // earlier one on the same animator.
        this.btnProTxt.animate()
                .translationY(0)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        btnProTxt.setVisibility(GONE);
                    }
                });
    }

    public void showPurchase() {
        this.btnPurchase.setVisibility(VISIBLE);
        this.separatorPurchase.setVisibility(VISIBLE);
    }
}
