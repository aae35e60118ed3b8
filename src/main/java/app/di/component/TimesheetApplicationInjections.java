package app.di.component;

import com.quadedor.apps.timesheet.TimesheetApplication;

import app.work.WorkManagerHolder;

import workers.AppWorkerFactory;

/**
 * Static setters that write one field each on a TimesheetApplication.
 */
public abstract class TimesheetApplicationInjections {
    /**
     * Stores the holder in the analytics field, overwriting any earlier value. A null instance
     * throws NullPointerException.
     */
    public static void injectDispatcher(
            TimesheetApplication instance, WorkManagerHolder dispatcher) {
        instance.analytics = dispatcher;
    }

    /**
     * Stores the given factory in the workerFactory field, overwriting any earlier value.
     */
    public static void injectActivityDispatcher(
            TimesheetApplication instance, AppWorkerFactory dispatcher) {
        instance.workerFactory = dispatcher;
    }
}
