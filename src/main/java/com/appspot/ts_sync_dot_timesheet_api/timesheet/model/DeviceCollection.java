package com.appspot.ts_sync_dot_timesheet_api.timesheet.model;

/**
 * Model definition for DeviceCollection.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Timesheet API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DeviceCollection extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Device> items;

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Device> getItems() {
    // This is null when the JSON had no items key, so check for null before iterating rather than
    // assuming an empty list.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public DeviceCollection setItems(java.util.List<Device> items) {
    // A null list leaves the items key out of the serialized JSON, while an empty list sends an
    // empty array.
    this.items = items;
    return this;
  }

  @Override
  public DeviceCollection set(String fieldName, Object value) {
    return (DeviceCollection) super.set(fieldName, value);
  }

  @Override
  public DeviceCollection clone() {
    return (DeviceCollection) super.clone();
  }

}
