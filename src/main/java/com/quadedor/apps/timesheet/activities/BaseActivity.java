/*
 * Base AppCompat activity that binds a Toolbar from each layout as the support action bar, and
 * applies the language chosen in preferences to the activity's context before it attaches.
 */
package com.quadedor.apps.timesheet.activities;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quadedor.apps.timesheet.R;

import app.timesheet.lib.core.common.prefs.AppPreferences;
import app.timesheet.lib.core.common.util.LocaleUtils;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ActionBar actionBar;

    public final void initToolbar() {
        toolbar = (Toolbar) this.findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }

    public void setActionBarOptions(boolean isVisible) {
        actionBar.d(isVisible);
        actionBar.g(isVisible);
    }

    @Override
    public void attachBaseContext(Context base) {

        //Set locale if pref is set and pref != default
        AppPreferences appPreferences = AppPreferences.getInstance(base);
        String defLang = "default";
        String pref = appPreferences.getString("pref_general_language", defLang);

        // The stored language is applied only when it differs from the literal default; a missing
        // key also reads as default and leaves the context untouched.
        if (!defLang.equals(pref)) {
            String defLanguage = "en";
            String language = appPreferences.getString("pref_general_language", defLanguage);
            Locale locale = new Locale(language);

            //Use language and region if both are given
            String[] parts = language.split("-");
            // A tag such as pt-BR becomes language pt with region BR; a plain tag like de stays
            // language only, and parts after the second are ignored.
            if (parts.length > 1) {
                locale = new Locale(parts[0], parts[1]);
            }

            // Wrapping must happen before super.attachBaseContext so the activity's resources
            // resolve with the chosen locale.
            base = LocaleUtils.wrap(base, locale);
        }

        super.attachBaseContext(base);
    }


}
