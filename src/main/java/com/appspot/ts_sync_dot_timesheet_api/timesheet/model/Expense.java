package com.appspot.ts_sync_dot_timesheet_api.timesheet.model;

/**
 * Model definition for Expense.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Timesheet API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Expense extends com.google.api.client.json.GenericJson {

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Double amount;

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
  private String description;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String id;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long lastUpdate;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer refunded;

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
  public java.lang.Double getAmount() {
    // amount is a Double, so decimal sums pick up binary rounding; for example, 0.1 + 0.2 gives
    // 0.30000000000000004. Null means the key was absent, which is not the same as zero.
    return amount;
  }

  /**
   * @param amount amount or {@code null} for none
   */
  public Expense setAmount(java.lang.Double amount) {
    this.amount = amount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDateTime() {
    // dateTime stays a raw String; this class neither parses it nor checks its format.
    return dateTime;
  }

  /**
   * @param dateTime dateTime or {@code null} for none
   */
  public Expense setDateTime(String dateTime) {
    this.dateTime = dateTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getDeleted() {
    return deleted;
  }

  /**
   * @param deleted deleted or {@code null} for none
   */
  public Expense setDeleted(java.lang.Boolean deleted) {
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
  public Expense setDescription(String description) {
    this.description = description;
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
  public Expense setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getLastUpdate() {
    return lastUpdate;
  }

  /**
   * @param lastUpdate lastUpdate or {@code null} for none
   */
  public Expense setLastUpdate(java.lang.Long lastUpdate) {
    // lastUpdate is marked @JsonString, so it travels as a quoted string. Null leaves the key out.
    this.lastUpdate = lastUpdate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getRefunded() {
    // refunded is an Integer, not a Boolean. Null means absent and is distinct from 0.
    return refunded;
  }

  /**
   * @param refunded refunded or {@code null} for none
   */
  public Expense setRefunded(java.lang.Integer refunded) {
    this.refunded = refunded;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTaskId() {
    // taskId is a plain string, and nothing in this class ties it to an existing task.
    return taskId;
  }

  /**
   * @param taskId taskId or {@code null} for none
   */
  public Expense setTaskId(String taskId) {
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
  public Expense setUser(String user) {
    this.user = user;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getValid() {
    // This returns a boxed Boolean that is null when the key was absent, so check for null before
    // unboxing.
    return valid;
  }

  /**
   * @param valid valid or {@code null} for none
   */
  public Expense setValid(java.lang.Boolean valid) {
    this.valid = valid;
    return this;
  }

  /**
   * This narrows the return type for chaining. A name without a matching field is stored as an
   * unknown key and serialized too.
   */
  @Override
  public Expense set(String fieldName, Object value) {
    return (Expense) super.set(fieldName, value);
  }

  /**
   * The cast holds because clone keeps the runtime class Expense.
   */
  @Override
  public Expense clone() {
    return (Expense) super.clone();
  }

}
