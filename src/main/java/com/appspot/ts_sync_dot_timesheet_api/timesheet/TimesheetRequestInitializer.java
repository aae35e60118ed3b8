package com.appspot.ts_sync_dot_timesheet_api.timesheet;

import java.io.IOException;

/**
 * Timesheet request initializer for setting properties like key and userIp.
 *
 * <p>
 * If this initializer is registered with the {@link Timesheet.Builder} then it is
 * also registered with the {@link Timesheet} created by this builder which in
 * turn will be registered with each {@link TimesheetRequest} created
 * by the {@link Timesheet} via {@link Timesheet#initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest)}.
 * </p>
 */
public class TimesheetRequestInitializer extends com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer {

  /**
   * With no key or userIp given, the superclass adds neither, and only the
   * initializeTimesheetRequest hook can change the request.
   */
  public TimesheetRequestInitializer() {
    super();
  }

  public TimesheetRequestInitializer(String key) {
    super(key);
  }

  public TimesheetRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  /**
   * The superclass step runs first, so key and userIp are already set when the hook runs and the
   * hook may overwrite them. The cast throws ClassCastException for a JSON request that is not a
   * TimesheetRequest. This method is final, so subclasses customize through the hook instead.
   */
  @Override
  public final void initializeJsonRequest(com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<?> request) throws java.io.IOException {
    super.initializeJsonRequest(request);
    initializeTimesheetRequest((TimesheetRequest<?>) request);
  }

  /**
   * Initializes Timesheet request.
   *
   * <p>
   * Default implementation does nothing. Called from
   * {@link #initializeJsonRequest(com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest)}.
   * </p>
   *
   * @throws IOException I/O exception
   */
  protected void initializeTimesheetRequest(TimesheetRequest<?> request) throws java.io.IOException {
  }
}
