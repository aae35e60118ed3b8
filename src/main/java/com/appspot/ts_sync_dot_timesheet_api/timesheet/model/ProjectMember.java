package com.appspot.ts_sync_dot_timesheet_api.timesheet.model;

/**
 * Model definition for ProjectMember.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the timesheet-api. For a detailed explanation see:
 * <a href="http://code.google.com/p/google-http-java-client/wiki/JSON">http://code.google.com/p/google-http-java-client/wiki/JSON</a>
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class ProjectMember extends com.google.api.client.json.GenericJson {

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
  private Boolean manager;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean managerOrOwner;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean member;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Boolean owner;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer permission;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String projectId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String teamId;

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
    // Null when the parsed JSON had no deleted key. Unset fields are omitted on output.
    return deleted;
  }

  /**
   * @param deleted deleted or {@code null} for none
   */
  public ProjectMember setDeleted(Boolean deleted) {
    // Returns this so calls can be chained, like the other setters.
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
  public ProjectMember setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getLastUpdate() {
    // Sent as a JSON string through @JsonString, so the full 64-bit long survives. A JSON number
    // read as a double is exact only up to 2^53.
    return lastUpdate;
  }

  /**
   * @param lastUpdate lastUpdate or {@code null} for none
   */
  public ProjectMember setLastUpdate(Long lastUpdate) {
    this.lastUpdate = lastUpdate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getManager() {
    return manager;
  }

  /**
   * @param manager manager or {@code null} for none
   */
  public ProjectMember setManager(Boolean manager) {
    this.manager = manager;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getManagerOrOwner() {
    // managerOrOwner is a field of its own. Nothing in this class derives it from manager or
    // owner, so setting those two leaves it unchanged.
    return managerOrOwner;
  }

  /**
   * @param managerOrOwner managerOrOwner or {@code null} for none
   */
  public ProjectMember setManagerOrOwner(Boolean managerOrOwner) {
    this.managerOrOwner = managerOrOwner;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getMember() {
    return member;
  }

  /**
   * @param member member or {@code null} for none
   */
  public ProjectMember setMember(Boolean member) {
    this.member = member;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getOwner() {
    return owner;
  }

  /**
   * @param owner owner or {@code null} for none
   */
  public ProjectMember setOwner(Boolean owner) {
    this.owner = owner;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getPermission() {
    // permission is a plain Integer, and this class puts no range on it.
    return permission;
  }

  /**
   * @param permission permission or {@code null} for none
   */
  public ProjectMember setPermission(Integer permission) {
    this.permission = permission;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getProjectId() {
    return projectId;
  }

  /**
   * @param projectId projectId or {@code null} for none
   */
  public ProjectMember setProjectId(String projectId) {
    this.projectId = projectId;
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
  public ProjectMember setTeamId(String teamId) {
    this.teamId = teamId;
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
  public ProjectMember setUser(String user) {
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
  public ProjectMember setValid(Boolean valid) {
    this.valid = valid;
    return this;
  }

  @Override
  public ProjectMember set(String fieldName, Object value) {
    // Narrows the return type. Names that match no declared field are stored as extra keys and
    // serialized alongside the declared ones.
    return (ProjectMember) super.set(fieldName, value);
  }

  @Override
  public ProjectMember clone() {
    // Narrows the return type of clone so chained calls stay on ProjectMember.
    return (ProjectMember) super.clone();
  }

}
