package com.appspot.ts_sync_dot_timesheet_api.timesheet.model;

/**
 * Model definition for Note.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Timesheet API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Note extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String dateTime;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean deleted;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String driveId;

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
  private String taskId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String text;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String uri;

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
  public String getDateTime() {
    // dateTime stays an unparsed String, unlike the DateTime-typed fields in Profile, so format
    // handling is left to the caller.
    return dateTime;
  }

  /**
   * @param dateTime dateTime or {@code null} for none
   */
  public Note setDateTime(String dateTime) {
    this.dateTime = dateTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getDeleted() {
    // deleted and valid are separate boxed flags, and either may be null when its key was absent.
    // Nothing here keeps the two consistent.
    return deleted;
  }

  /**
   * @param deleted deleted or {@code null} for none
   */
  public Note setDeleted(java.lang.Boolean deleted) {
    this.deleted = deleted;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDriveId() {
    return driveId;
  }

  /**
   * @param driveId driveId or {@code null} for none
   */
  public Note setDriveId(String driveId) {
    this.driveId = driveId;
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
  public Note setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getLastUpdate() {
    // lastUpdate is marked @JsonString, so the long is sent and read as a quoted JSON string. Null
    // omits the key.
    return lastUpdate;
  }

  /**
   * @param lastUpdate lastUpdate or {@code null} for none
   */
  public Note setLastUpdate(java.lang.Long lastUpdate) {
    this.lastUpdate = lastUpdate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTaskId() {
    // taskId is stored as given; this class does not check that it names a task.
    return taskId;
  }

  /**
   * @param taskId taskId or {@code null} for none
   */
  public Note setTaskId(String taskId) {
    this.taskId = taskId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getText() {
    return text;
  }

  /**
   * @param text text or {@code null} for none
   */
  public Note setText(String text) {
    this.text = text;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUri() {
    // uri is a plain String that is neither parsed nor validated here.
    return uri;
  }

  /**
   * @param uri uri or {@code null} for none
   */
  public Note setUri(String uri) {
    this.uri = uri;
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
  public Note setUser(String user) {
    this.user = user;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getValid() {
    return valid;
  }

  /**
   * @param valid valid or {@code null} for none
   */
  public Note setValid(java.lang.Boolean valid) {
    this.valid = valid;
    return this;
  }

  @Override
  public Note set(String fieldName, Object value) {
    return (Note) super.set(fieldName, value);
  }

  /**
   * The cast holds because clone keeps the runtime class Note.
   */
  @Override
  public Note clone() {
    return (Note) super.clone();
  }

}
