/*
 * Dialog setting for the export file name, where the user picks either the project-title option or
 * a custom name typed into a text field. The chosen radio button's view ID goes to AppPreferences
 * under "pref_export_file_name_option", and the preference itself persists the typed name.
 * onCheckedChanged tracks the selection in mChecked, and onDialogClosed saves both values only on
 * a positive result. getValue reads the stored option to decide which name to return.
 */
package com.quadedor.apps.timesheet.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quadedor.apps.timesheet.R;

import base.app.core.shared.util.prefs.AppPreferences;
import base.app.core.shared.util.numbers.NumberUtils;

public class FileNamePreference extends DialogPreference implements RadioGroup.OnCheckedChangeListener {

    public EditText mEditText;
    public int mChecked = 1;
    public Context mContext;
    public String defaultValue = "timesheet";
    public AppPreferences mPreferences;

    public FileNamePreference(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mPreferences = AppPreferences.getInstance(mContext);

        initialize();
    }

    public FileNamePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPreferences = AppPreferences.getInstance(mContext);

        initialize();
    }

    private void initialize() {
        setPersistent(true);
    }

    public String getValue() {
        int fileNameOption = mPreferences.getInt("pref_export_file_name_option", R.id.option_custom);

        // With the custom option, or when no option was ever saved, this returns the persisted
        // name with the literal "timesheet" as fallback rather than defaultValue; otherwise it
        // returns the project_title string resource, the same text shown on the radio label.
        if (fileNameOption == R.id.option_custom) {
            return getPersistedString("timesheet");
        } else {
            return mContext.getString(R.string.project_title);
        }
    }

    @Override
    public View onCreateDialogView() {
        // Layout
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for the screen's density.
        int padding = NumberUtils.dpToPx(mContext, 16);
        layout.setPadding(padding, padding, padding, padding);

        // Create radio group
        RadioButton projectTitle = new RadioButton(mContext);
        projectTitle.setId(R.id.option_title);
        projectTitle.setText(R.string.project_title);

        RadioButton custom = new RadioButton(mContext);
        custom.setId(R.id.option_custom);
        custom.setText(R.string.custom);

        RadioGroup radio = new RadioGroup(mContext);

        radio.addView(projectTitle);
        radio.addView(custom);
        // The listener is attached before the stored option is checked, so that check also loads
        // the saved ID into mChecked.
        radio.setOnCheckedChangeListener(this);

        // Check last checked option
        radio.check(mPreferences.getInt("pref_export_file_name_option", R.id.option_custom));

        mEditText = new EditText(getContext());
        // Prefills from the AppPreferences key "pref_export_file_name", falling back to
        // defaultValue, which is "timesheet" unless onGetDefaultValue replaced it.
        mEditText.setText(mPreferences.getString("pref_export_file_name", defaultValue));

        layout.addView(radio);
        layout.addView(mEditText);

        return layout;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Return if change was cancelled
        if (!positiveResult) {
            return;
        }

        // Persist the file name if needed
        if (isPersistent()) {
            // Clear focus so changed are saved properly
            mEditText.clearFocus();

            mPreferences.putInt("pref_export_file_name_option", mChecked);

            // Persist a placeholder first, then the entered name
            persistString("0");
            // The text is saved as typed, including an empty string.
            String time = mEditText.getText().toString();
            persistString(time);
        }
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // Replaces the "timesheet" initial value with the XML default; TypedArray.getString yields
        // null when the attribute is absent.
        defaultValue = a.getString(index);
        return defaultValue;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mChecked = checkedId;
    }
}
