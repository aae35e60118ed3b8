/*
 * Shows a spinner that the user cannot cancel while an incoming link is resolved, then routes the
 * link and closes. The resolved result goes to handleDynamicLinkData and an Exception goes to
 * handleDynamicLinkFailure, and both end in finishLoading. Links on the app's own https host, and
 * resolved deep links, pass through handlePathUri. It acts only on the /timer path and dispatches
 * on the action and projectId query parameters to the WidgetIntents timer and project calls. Any
 * other URL with no resolved data is opened in a browser.
 */
package com.quadedor.apps.timesheet.activities.automation;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quadedor.apps.timesheet.R;

import ld.a_2;
import ld.b_2;

import logging.Logger;

import uris.ProjectUris;

import util.StringUtils;
import util.WidgetIntents;

public class DynamicLinkActivity extends AppCompatActivity {

    /**
     * Shown from onCreate until a link callback calls finishLoading; setCancelable(false) keeps
     * the user from dismissing it early.
     */
    public ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("DynamicLinkActivity started");
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();

        // Resolve the dynamic link carried by the launching intent
        a_2.b()
                .a(getIntent())
                .i(this, this::handleDynamicLinkData)
                .f(this, this::handleDynamicLinkFailure);
    }

    private void handleDynamicLinkData(b_2 pendingDynamicLinkData) {
        // A link on the app's host is handled from the intent's own data string even when
        // resolution returned data; with null data and any other URL, the raw URL goes to a
        // browser.
        if (pendingDynamicLinkData == null || isWebLink()) {
            Logger.info("Handle App Link: %s", getIntent().getDataString());
            if (isWebLink()) {
                handleLinkString(getIntent().getDataString());
            } else {
                WidgetIntents.openInBrowser(this, getIntent().getDataString());
            }
        } else {
            Uri deepLink = pendingDynamicLinkData.a();
            // A resolved result that carries no deep link does nothing beyond closing the
            // activity.
            if (deepLink != null) {
                Logger.info("Handle Deep Link: %s", deepLink);
                handlePathUri(deepLink);
            }
        }

        finishLoading();
    }

    private void handleDynamicLinkFailure(Exception e) {
        Logger.warning("getDynamicLink:onFailure", e);
        finishLoading();
    }

    /**
     * Example: /timer?action=pause pauses the timer; /timer?projectId=42 with no action opens
     * project 42; /timer with neither parameter stops the timer.
     */
    public final void handleActionUri(Uri uri) {
        String action = uri.getQueryParameter("action");
        if (StringUtils.isNotEmpty(action)) {
            performAction(action, uri);
        } else {
            handleProjectUri(uri);
        }
    }

    public final void performAction(String action, Uri uri) {
        // Unknown action values fall through with no effect; "start" reuses the projectId rule, so
        // a start without a projectId stops the timer.
        switch (action) {
            case "start":
                handleProjectUri(uri);
                break;
            case "stop":
                WidgetIntents.stopTimer(this);
                break;

            case "pause":
                WidgetIntents.pauseTimer(this);
                break;

            case "resume":
                WidgetIntents.startTimer(this);
                break;
        }
    }
    public final void handleLinkString(String linkString) {
        // Parse and routing errors are logged instead of thrown, so the caller still reaches
        // finishLoading.
        try {
            handlePathUri(Uri.parse(linkString));
        } catch (Exception e) {
            Logger.error("Dynamic Link parse Error", e);
        }
    }

    public final void handleProjectUri(Uri uri) {
        String projectId = uri.getQueryParameter("projectId");
        Logger.info("ProjectId is %s", projectId);
        // A missing or empty projectId is treated as a request to stop the timer.
        if (StringUtils.isNotEmpty(projectId)) {
            WidgetIntents.openProject(this, ProjectUris.projectUri(projectId));
        } else {
            WidgetIntents.stopTimer(this);
        }
    }

    public final void handlePathUri(Uri uri) {
        String path = uri.getPath();
        Logger.info("Path is %s", path);
        // Only /timer is routed; every other path is ignored.
        switch (path) {
            case "/timer":
                handleActionUri(uri);
                break;
            default:
                break;
        }
    }

    public final boolean isWebLink() {
        // Compares against a fixed https host prefix; a null or empty data string counts as not a
        // web link.
        return StringUtils.isNotEmpty(getIntent().getDataString()) && getIntent().getDataString()
                                                                                 .startsWith("https://links.worklog.example");
    }

    public final void finishLoading() {
        mProgressDialog.dismiss();
        finish();
    }
}
