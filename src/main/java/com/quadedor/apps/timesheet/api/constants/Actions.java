/*
 * Intent action strings for the timesheet app, each prefixed with the package name so they stay
 * distinct from other apps' actions.
 */
package com.quadedor.apps.timesheet.api.constants;

public interface Actions {
    String ACTION_TIMER = "com.quadedor.apps.timesheet.TIMER";
    String ACTION_NEW_TASK = "com.quadedor.apps.timesheet.NEW_TASK";
    String ACTION_BACKUP = "com.quadedor.apps.timesheet.BACKUP";

    String ACTION_PAUSE = "com.quadedor.apps.timesheet.PAUSE";
    String ACTION_PAUSE_AUTO = "com.quadedor.apps.timesheet.PAUSE_AUTO";
}
