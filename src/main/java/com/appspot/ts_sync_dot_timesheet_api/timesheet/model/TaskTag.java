package com.appspot.ts_sync_dot_timesheet_api.timesheet.model;

/**
 * Model definition for TaskTag.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the timesheet-api. For a detailed explanation see:
 * <a href="http://code.google.com/p/google-http-java-client/wiki/JSON">http://code.google.com/p/google-http-java-client/wiki/JSON</a>
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class TaskTag extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean deleted;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String id;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long lastUpdate;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String tagId;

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

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean valid;

  /**
   * @return value or {@code null} for none
   */
  public Boolean getDeleted() {
    // Null when the parsed JSON had no deleted key. Null fields are omitted on output.
    return deleted;
  }

  /**
   * @param deleted deleted or {@code null} for none
   */
  public TaskTag setDeleted(Boolean deleted) {
    this.deleted = deleted;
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
  public TaskTag setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getLastUpdate() {
    // Carried as a quoted JSON string through @JsonString, so the 64-bit value keeps every digit.
    return lastUpdate;
  }

  /**
   * @param lastUpdate lastUpdate or {@code null} for none
   */
  public TaskTag setLastUpdate(Long lastUpdate) {
    this.lastUpdate = lastUpdate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTagId() {
    // tagId and taskId are plain Strings. Nothing here checks that they name an existing tag or
    // task, or that a pair appears only once.
    return tagId;
  }

  /**
   * @param tagId tagId or {@code null} for none
   */
  public TaskTag setTagId(String tagId) {
    this.tagId = tagId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTaskId() {
    return taskId;
  }

  /**
   * @param taskId taskId or {@code null} for none
   */
  public TaskTag setTaskId(String taskId) {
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
  public TaskTag setUser(String user) {
    this.user = user;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getValid() {
    return valid;
  }

  /**
   * @param valid valid or {@code null} for none
   */
  public TaskTag setValid(Boolean valid) {
    this.valid = valid;
    return this;
  }

  @Override
  public TaskTag set(String fieldName, Object value) {
    // Narrows the return type. Names outside the declared keys are stored as extra keys.
    return (TaskTag) super.set(fieldName, value);
  }

  @Override
  public TaskTag clone() {
    // Narrows the return type so callers need no cast.
    return (TaskTag) super.clone();
  }

}
