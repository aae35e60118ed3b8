/*
 * Lets the user draw a signature and returns it to the calling activity as an SVG string. onCreate
 * inflates the binding before wiring the clear and save buttons, which depend on it. Saving ends
 * the activity with either an OK result carrying the drawing or a cancel result.
 */
package com.quadedor.apps.timesheet.activities.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;

import binding.ActivitySignatureBinding;

import logging.Logger;

public class SignatureActivity extends BaseActivity {

    public ActivitySignatureBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signature);
        setupTitle();
        setupClickListeners();
    }

    public final void setupTitle() {
        toolbar.setTitle(R.string.signature);
    }

    public final void setupClickListeners() {
        binding.clearButton.setOnClickListener(this::onClearClick);
        binding.saveButton.setOnClickListener(this::onSaveClick);
    }

    private void onClearClick(View view) {
        binding.signatureView.clear();
    }

    private void onSaveClick(View view) {
        saveSignature();
    }

    public final void saveSignature() {
        // Saving an empty pad is reported as RESULT_CANCELED, so in that case the caller gets no
        // "signature" extra.
        if (!binding.signatureView.isEmpty()) {
            String signature = binding.signatureView.getSignatureSvg();
            Intent intent = new Intent();
            intent.putExtra("signature", signature);
            // Only the length is logged, not the drawing itself.
            Logger.info("Signature: %d characters", signature.length());
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

}
