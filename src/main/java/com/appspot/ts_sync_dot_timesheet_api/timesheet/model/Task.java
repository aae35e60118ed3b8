package com.appspot.ts_sync_dot_timesheet_api.timesheet.model;

/**
 * Model definition for Task.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the timesheet-api. For a detailed explanation see:
 * <a href="http://code.google.com/p/google-http-java-client/wiki/JSON">http://code.google.com/p/google-http-java-client/wiki/JSON</a>
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Task extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer billable;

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
  private Double distance;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String endDateTime;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer feeling;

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
  private String location;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String locationEnd;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer paid;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String phoneNumber;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String projectId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String rateId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String startDateTime;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer typeId;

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
  public Integer getBillable() {
    // billable is an Integer in the JSON, unlike the Boolean deleted and valid.
    return billable;
  }

  /**
   * @param billable billable or {@code null} for none
   */
  public Task setBillable(Integer billable) {
    this.billable = billable;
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
  public Task setDeleted(Boolean deleted) {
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
  public Task setDescription(String description) {
    this.description = description;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Double getDistance() {
    // distance is a JSON number parsed into a Double. No unit or range is fixed in this class.
    return distance;
  }

  /**
   * @param distance distance or {@code null} for none
   */
  public Task setDistance(Double distance) {
    this.distance = distance;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEndDateTime() {
    // endDateTime is kept as a raw String. No date parsing or format check happens here, and
    // nothing orders it against startDateTime.
    return endDateTime;
  }

  /**
   * @param endDateTime endDateTime or {@code null} for none
   */
  public Task setEndDateTime(String endDateTime) {
    this.endDateTime = endDateTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getFeeling() {
    return feeling;
  }

  /**
   * @param feeling feeling or {@code null} for none
   */
  public Task setFeeling(Integer feeling) {
    this.feeling = feeling;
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
  public Task setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getLastUpdate() {
    // Sent as a JSON string through @JsonString, so the long keeps all 64 bits instead of losing
    // precision past 2^53.
    return lastUpdate;
  }

  /**
   * @param lastUpdate lastUpdate or {@code null} for none
   */
  public Task setLastUpdate(Long lastUpdate) {
    this.lastUpdate = lastUpdate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getLocation() {
    return location;
  }

  /**
   * @param location location or {@code null} for none
   */
  public Task setLocation(String location) {
    this.location = location;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getLocationEnd() {
    return locationEnd;
  }

  /**
   * @param locationEnd locationEnd or {@code null} for none
   */
  public Task setLocationEnd(String locationEnd) {
    this.locationEnd = locationEnd;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getPaid() {
    // paid is an Integer, not a JSON boolean, so the wire value must be a number.
    return paid;
  }

  /**
   * @param paid paid or {@code null} for none
   */
  public Task setPaid(Integer paid) {
    this.paid = paid;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPhoneNumber() {
    // Stored as given. This class applies no phone-number format or length check.
    return phoneNumber;
  }

  /**
   * @param phoneNumber phoneNumber or {@code null} for none
   */
  public Task setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getProjectId() {
    // projectId is a plain String. Nothing here checks that it matches the id of any Project.
    return projectId;
  }

  /**
   * @param projectId projectId or {@code null} for none
   */
  public Task setProjectId(String projectId) {
    this.projectId = projectId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getRateId() {
    // rateId is not checked against any Rate here, and null simply leaves the key out.
    return rateId;
  }

  /**
   * @param rateId rateId or {@code null} for none
   */
  public Task setRateId(String rateId) {
    this.rateId = rateId;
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
  public Task setStartDateTime(String startDateTime) {
    // startDateTime is kept as a String, so comparing two tasks by it compares text, not instants.
    this.startDateTime = startDateTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getTypeId() {
    // typeId is a plain Integer with no range enforced in this class.
    return typeId;
  }

  /**
   * @param typeId typeId or {@code null} for none
   */
  public Task setTypeId(Integer typeId) {
    this.typeId = typeId;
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
  public Task setUser(String user) {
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
  public Task setValid(Boolean valid) {
    this.valid = valid;
    return this;
  }

  @Override
  public Task set(String fieldName, Object value) {
    // Narrows the return type. Unknown names become extra keys and are written out with the
    // declared fields.
    return (Task) super.set(fieldName, value);
  }

  @Override
  public Task clone() {
    // Narrows the return type of clone so chaining keeps the Task type.
    return (Task) super.clone();
  }

}
