package com.appspot.ts_sync_dot_timesheet_api.timesheet.model;

/**
 * Model definition for TeamMember.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the timesheet-backend.
 * </p>
 *
 */
public final class TeamMember extends com.google.api.client.json.GenericJson {
  @com.google.api.client.util.Key
  private Boolean deleted;
  @com.google.api.client.util.Key
  private String id;
  /**
   * Transmitted as a JSON string.
   */
  @com.google.api.client.json.JsonString
  @com.google.api.client.util.Key
  private Long lastUpdate;
  @com.google.api.client.util.Key
  private Boolean manager;
  /**
   * Sent as its own key; nothing here derives it from manager or owner, so setting those leaves
   * this value unchanged.
   */
  @com.google.api.client.util.Key
  private Boolean managerOrOwner;
  @com.google.api.client.util.Key
  private Boolean member;
  @com.google.api.client.util.Key
  private Boolean owner;
  /**
   * Boxed so an unset value stays null and is left out of the serialized JSON.
   */
  @com.google.api.client.util.Key
  private Integer permission;
  @com.google.api.client.util.Key
  private String teamId;
  @com.google.api.client.util.Key
  private String user;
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
  public TeamMember setDeleted(Boolean deleted) {
    // Setters return this so several fields can be set in one chained expression.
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
  public TeamMember setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getLastUpdate() {
    // Null means the key was absent; no default is substituted.
    return lastUpdate;
  }

  /**
   * @param lastUpdate lastUpdate or {@code null} for none
   */
  public TeamMember setLastUpdate(Long lastUpdate) {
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
  public TeamMember setManager(Boolean manager) {
    this.manager = manager;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Boolean getManagerOrOwner() {
    return managerOrOwner;
  }

  /**
   * @param managerOrOwner managerOrOwner or {@code null} for none
   */
  public TeamMember setManagerOrOwner(Boolean managerOrOwner) {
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
  public TeamMember setMember(Boolean member) {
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
  public TeamMember setOwner(Boolean owner) {
    this.owner = owner;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getPermission() {
    return permission;
  }

  /**
   * @param permission permission or {@code null} for none
   */
  public TeamMember setPermission(Integer permission) {
    this.permission = permission;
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
  public TeamMember setTeamId(String teamId) {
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
  public TeamMember setUser(String user) {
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
  public TeamMember setValid(Boolean valid) {
    this.valid = valid;
    return this;
  }

  /**
   * Narrows the return type so chained calls keep TeamMember. A name matching a field writes that
   * field; any other name is kept as an extra JSON key.
   */
  @Override
  public TeamMember set(String fieldName, Object value) {
    return (TeamMember) super.set(fieldName, value);
  }

  /**
   * The cast holds because clone keeps the runtime class.
   */
  @Override
  public TeamMember clone() {
    return (TeamMember) super.clone();
  }

}
