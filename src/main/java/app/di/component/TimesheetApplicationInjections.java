package app.di.component;

import com.quadedor.apps.timesheet.TimesheetApplication;

import h3.WorkManagerHolder;

import s2.a_2;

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
     * Stores the given a_2 in the workerFactory field, overwriting any earlier value.
     */
    public static void injectActivityDispatcher(
            TimesheetApplication instance, a_2 dispatcher) {
        instance.workerFactory = dispatcher;
    }
}
