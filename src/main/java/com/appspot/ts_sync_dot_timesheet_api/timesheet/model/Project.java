package com.appspot.ts_sync_dot_timesheet_api.timesheet.model;

/**
 * Model definition for Project.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the timesheet-api. For a detailed explanation see:
 * <a href="http://code.google.com/p/google-http-java-client/wiki/JSON">http://code.google.com/p/google-http-java-client/wiki/JSON</a>
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Project extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer color;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean deleted;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String description;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String employer;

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
  private String office;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer ordering;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Double salary;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer status;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer taskDefaultBillable;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String teamId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String title;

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
  public Integer getColor() {
    // Null when the parsed JSON had no color key. A null field is left out when the object is
    // written back out.
    return color;
  }

  /**
   * @param color color or {@code null} for none
   */
  public Project setColor(Integer color) {
    // Setters return this so they can be chained, as in new Project().setTitle(t).setOrdering(0).
    this.color = color;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getDeleted() {
    return deleted;
  }

  /**
   * @param deleted deleted or {@code null} for none
   */
  public Project setDeleted(Boolean deleted) {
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
  public Project setDescription(String description) {
    this.description = description;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEmployer() {
    return employer;
  }

  /**
   * @param employer employer or {@code null} for none
   */
  public Project setEmployer(String employer) {
    this.employer = employer;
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
  public Project setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getLastUpdate() {
    // Because of @JsonString, lastUpdate travels as a quoted string such as "12345", not as a JSON
    // number. That keeps all 64 bits. A value like 9007199254740993 read as a double would come
    // back as 9007199254740992.
    return lastUpdate;
  }

  /**
   * @param lastUpdate lastUpdate or {@code null} for none
   */
  public Project setLastUpdate(Long lastUpdate) {
    // Passing null drops the key from the output instead of sending 0.
    this.lastUpdate = lastUpdate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getOffice() {
    return office;
  }

  /**
   * @param office office or {@code null} for none
   */
  public Project setOffice(String office) {
    this.office = office;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getOrdering() {
    return ordering;
  }

  /**
   * @param ordering ordering or {@code null} for none
   */
  public Project setOrdering(Integer ordering) {
    this.ordering = ordering;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Double getSalary() {
    return salary;
  }

  /**
   * @param salary salary or {@code null} for none
   */
  public Project setSalary(Double salary) {
    // salary is a JSON number parsed into a Double, so fractional values are kept. No rounding
    // happens in this class.
    this.salary = salary;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getStatus() {
    return status;
  }

  /**
   * @param status status or {@code null} for none
   */
  public Project setStatus(Integer status) {
    this.status = status;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getTaskDefaultBillable() {
    // taskDefaultBillable is an Integer on the wire, not a JSON boolean, so the JSON must carry a
    // number here.
    return taskDefaultBillable;
  }

  /**
   * @param taskDefaultBillable taskDefaultBillable or {@code null} for none
   */
  public Project setTaskDefaultBillable(Integer taskDefaultBillable) {
    this.taskDefaultBillable = taskDefaultBillable;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTeamId() {
    return teamId;
  }

  /**
   * @param teamId teamId or {@code null} for none
   */
  public Project setTeamId(String teamId) {
    this.teamId = teamId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTitle() {
    return title;
  }

  /**
   * @param title title or {@code null} for none
   */
  public Project setTitle(String title) {
    this.title = title;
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
  public Project setUser(String user) {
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
  public Project setValid(Boolean valid) {
    this.valid = valid;
    return this;
  }

  @Override
  public Project set(String fieldName, Object value) {
    // Overridden only to narrow the return type to Project. A name matching a declared key sets
    // that field. Any other name is kept as an extra key and written out with the rest.
    return (Project) super.set(fieldName, value);
  }

  @Override
  public Project clone() {
    // Narrows the return type so callers need no cast.
    return (Project) super.clone();
  }

}
