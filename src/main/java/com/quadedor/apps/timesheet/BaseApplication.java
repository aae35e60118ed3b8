/*
 * Runs process-wide setup when the Application is created: after MultiDexApplication's own
 * onCreate, five setup calls are made in a fixed order, each given this application.
 */
package com.quadedor.apps.timesheet;

import androidx.multidex.MultiDexApplication;

import app.timesheet.lib.core.common.analytics.AnalyticsManager;
import app.timesheet.lib.core.common.init.AppInitializer;
import app.timesheet.lib.core.common.util.AppSetupUtils;
import app.timesheet.lib.core.common.util.StartupUtils;

import j.a.a.a.a_2;

public abstract class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.init(this);
        AppSetupUtils.setup(this);
        a_2.a(this);
        StartupUtils.init(this);
        AnalyticsManager.init(this);
    }

}
