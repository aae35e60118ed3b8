package com.appspot.ts_sync_dot_timesheet_api.timesheet.model;

/**
 * Model definition for Pause.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Timesheet API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Pause extends com.google.api.client.json.GenericJson {

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean deleted;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String description;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String endDateTime;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String id;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long lastUpdate;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String startDateTime;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String taskId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String user;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean valid;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getDeleted() {
    return deleted;
  }

  /**
   * @param deleted deleted or {@code null} for none
   */
  public Pause setDeleted(java.lang.Boolean deleted) {
    this.deleted = deleted;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description description or {@code null} for none
   */
  public Pause setDescription(String description) {
    this.description = description;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEndDateTime() {
    // startDateTime and endDateTime are independent strings. Nothing here checks that either is
    // set or that the end comes after the start.
    return endDateTime;
  }

  /**
   * @param endDateTime endDateTime or {@code null} for none
   */
  public Pause setEndDateTime(String endDateTime) {
    this.endDateTime = endDateTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getId() {
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public Pause setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getLastUpdate() {
    // lastUpdate is marked @JsonString, so the long appears in JSON as a quoted string. A null
    // value drops the key.
    return lastUpdate;
  }

  /**
   * @param lastUpdate lastUpdate or {@code null} for none
   */
  public Pause setLastUpdate(java.lang.Long lastUpdate) {
    this.lastUpdate = lastUpdate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getStartDateTime() {
    return startDateTime;
  }

  /**
   * @param startDateTime startDateTime or {@code null} for none
   */
  public Pause setStartDateTime(String startDateTime) {
    this.startDateTime = startDateTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTaskId() {
    // taskId is a plain string, not checked against any task.
    return taskId;
  }

  /**
   * @param taskId taskId or {@code null} for none
   */
  public Pause setTaskId(String taskId) {
    this.taskId = taskId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUser() {
    return user;
  }

  /**
   * @param user user or {@code null} for none
   */
  public Pause setUser(String user) {
    this.user = user;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getValid() {
    // A null here means the key was absent, so unboxing it directly throws NullPointerException.
    return valid;
  }

  /**
   * @param valid valid or {@code null} for none
   */
  public Pause setValid(java.lang.Boolean valid) {
    this.valid = valid;
    return this;
  }

  /**
   * This narrows the return type for chaining. A name that matches no field is kept as an unknown
   * key and serialized.
   */
  @Override
  public Pause set(String fieldName, Object value) {
    return (Pause) super.set(fieldName, value);
  }

  /**
   * The cast holds because clone keeps the runtime class Pause.
   */
  @Override
  public Pause clone() {
    return (Pause) super.clone();
  }

}
