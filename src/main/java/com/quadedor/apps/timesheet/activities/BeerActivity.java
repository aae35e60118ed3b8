/*
 * Shows the support screen that offers a paid beer purchase through BillingService and reports
 * connection or billing problems in warning dialogs. onCreate wires the buy button, builds the
 * Handler-backed purchase observer and the service, then checks billing support to enable the
 * button or disable it and show dialog 1. A purchase attempt goes through checkBeerPurchase, which
 * shows dialog 2 when the request is refused; onCreateDialog maps both ids to createInfoDialog.
 * The observer sits in the static registry while the activity is started, and the service is
 * unbound in onDestroy.
 */
package com.quadedor.apps.timesheet.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.billing.BillingObserverRegistry;
import com.quadedor.apps.timesheet.billing.BillingService;
import com.quadedor.apps.timesheet.utils.helper.LifecycleTracker;
import com.quadedor.apps.timesheet.utils.helper.Logger;

import java.util.Locale;

public class BeerActivity extends BaseBillingActivity {
    private Handler          handler;
    private BillingService   billingService;
    private BeerPurchaseObserver billingListener;

    Button                   buyButton;
    TextView                 buyText;

    /**
     * Builds a non-cancelable warning dialog whose OK button only dismisses it and whose
     * learn-more button opens the help URL. Placeholders in the URL are filled from the default
     * locale, lower-cased with that locale: for German in Austria, %lang% becomes de and %region%
     * becomes at.
     */
    private Dialog createInfoDialog(int titleId, int messageId) {
   		String helpUrl = getString(R.string.help_url);
   		// fill in the language and region placeholders of the help url
   		if (helpUrl.contains("%lang%") || helpUrl.contains("%region%")) {
   			Locale locale = Locale.getDefault();
   			helpUrl = helpUrl.replace("%lang%", locale.getLanguage().toLowerCase(locale))
   					.replace("%region%", locale.getCountry().toLowerCase(locale));
   		}

        Uri helpUri = Uri.parse(helpUrl);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(titleId).setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(messageId).setCancelable(false).setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.learn_more, new LearnMoreClickListener(this, helpUri));

        return builder.create();
    }

    /**
     * Starts the purchase flow for the beer product
     */
    public final void checkBeerPurchase() {
        try {
            // 1. try to purchase
            if (!billingService.requestPurchase("beer2", getString(R.string.buy_text))) {
                // 2. if the request failed show billing not
                // supported dialog
                showDialog(2);
            }
        } catch (Exception e) {
            Logger.error("BeerActivity", "Exception", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support);

        this.buyButton = (Button) this.findViewById(R.id.btn_buy);
        this.buyText = (TextView) this.findViewById(R.id.buy_text);

        this.handler = new Handler();

        // The observer is handed this activity's Handler, so the Handler has to be created before
        // this line.
        this.billingListener = new BeerPurchaseObserver(this, this.handler);

        this.billingService = new BillingService();
        this.billingService.setContext(this);


        // register the purchase observer
        BillingObserverRegistry.register(this.billingListener);

        // check if billing is supported
        if (!this.billingService.checkBillingSupported()) {
            // With billing unavailable the buy button stays disabled for the rest of this
            // activity's life, since nothing below enables it again.
            this.buyButton.setEnabled(false);
            // show cant connect to Marketplace dialog
            this.showDialog(1);
        } else {
            this.buyButton.setEnabled(true);
        }
        
        this.buyButton.setOnClickListener(new BuyClickListener(this));
    }

    /**
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        case 1:
            dialog = this.createInfoDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);
            break;
        case 2:
            dialog = this.createInfoDialog(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
            break;
        default:
            dialog = null;
            break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.billingService.unbind();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering again here restores the observer after onStop removed it, so purchase
        // results are observed again when the activity returns from the background.
        BillingObserverRegistry.register(this.billingListener);
        LifecycleTracker.activityStart(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        LifecycleTracker.activityStop(this);
        BillingObserverRegistry.unregister();
    }
}
