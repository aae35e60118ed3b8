package com.appspot.ts_sync_dot_timesheet_api.timesheet.model;

/**
 * Model definition for Rate.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the timesheet-api. For a detailed explanation see:
 * <a href="http://code.google.com/p/google-http-java-client/wiki/JSON">http://code.google.com/p/google-http-java-client/wiki/JSON</a>
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Rate extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean deleted;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer enabled;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Double extra;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Double factor;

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
  public Boolean getDeleted() {
    return deleted;
  }

  /**
   * @param deleted deleted or {@code null} for none
   */
  public Rate setDeleted(Boolean deleted) {
    this.deleted = deleted;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getEnabled() {
    // enabled is an Integer in the JSON, not a boolean like deleted and valid.
    return enabled;
  }

  /**
   * @param enabled enabled or {@code null} for none
   */
  public Rate setEnabled(Integer enabled) {
    this.enabled = enabled;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Double getExtra() {
    // extra and factor are independent Doubles. This class applies neither to any amount, and null
    // means the key was absent.
    return extra;
  }

  /**
   * @param extra extra or {@code null} for none
   */
  public Rate setExtra(Double extra) {
    this.extra = extra;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Double getFactor() {
    return factor;
  }

  /**
   * @param factor factor or {@code null} for none
   */
  public Rate setFactor(Double factor) {
    this.factor = factor;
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
  public Rate setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getLastUpdate() {
    // Written as a quoted string through @JsonString, so 64-bit values keep every digit.
    return lastUpdate;
  }

  /**
   * @param lastUpdate lastUpdate or {@code null} for none
   */
  public Rate setLastUpdate(Long lastUpdate) {
    this.lastUpdate = lastUpdate;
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
  public Rate setTeamId(String teamId) {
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
  public Rate setTitle(String title) {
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
  public Rate setUser(String user) {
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
  public Rate setValid(Boolean valid) {
    this.valid = valid;
    return this;
  }

  @Override
  public Rate set(String fieldName, Object value) {
    // Narrows the return type. Unknown names become extra keys that are serialized with the rest.
    return (Rate) super.set(fieldName, value);
  }

  @Override
  public Rate clone() {
    // Narrows the return type so callers need no cast.
    return (Rate) super.clone();
  }

}
