package com.appspot.ts_sync_dot_timesheet_api.timesheet.model;

/**
 * Model definition for SyncData.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the timesheet-api. For a detailed explanation see:
 * <a href="http://code.google.com/p/google-http-java-client/wiki/JSON">http://code.google.com/p/google-http-java-client/wiki/JSON</a>
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class SyncData extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String deviceId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer expenseCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long expenseState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Expense> expenses;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer noteCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long noteState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Note> notes;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer pauseCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long pauseState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Pause> pauses;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer projectCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer projectMemberCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long projectMemberState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<ProjectMember> projectMembers;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long projectState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Project> projects;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer rateCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long rateState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Rate> rates;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long syncState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer tagCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long tagState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Tag> tags;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer taskCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long taskState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer taskTagCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long taskTagState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<TaskTag> taskTags;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Task> tasks;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer teamCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Integer teamMemberCount;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long teamMemberState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<TeamMember> teamMembers;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private Long teamState;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Team> teams;

  /**
   * @return value or {@code null} for none
   */
  public String getDeviceId() {
    // Null when absent. A null deviceId is left out of the JSON entirely rather than sent as an
    // empty value.
    return deviceId;
  }

  /**
   * @param deviceId deviceId or {@code null} for none
   */
  public SyncData setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getExpenseCount() {
    // expenseCount is sent separately from expenses. Nothing here keeps it equal to
    // expenses.size(), so the two disagree unless the caller sets both.
    return expenseCount;
  }

  /**
   * @param expenseCount expenseCount or {@code null} for none
   */
  public SyncData setExpenseCount(Integer expenseCount) {
    this.expenseCount = expenseCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getExpenseState() {
    // Like every *State field here, expenseState is a 64-bit value sent as a JSON string through
    // @JsonString. For example, 9007199254740993 stays exact, while as a plain JSON number read as
    // a double it would become 9007199254740992.
    return expenseState;
  }

  /**
   * @param expenseState expenseState or {@code null} for none
   */
  public SyncData setExpenseState(Long expenseState) {
    this.expenseState = expenseState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Expense> getExpenses() {
    // Returns the stored list itself, so adding to it changes what is serialized.
    return expenses;
  }

  /**
   * @param expenses expenses or {@code null} for none
   */
  public SyncData setExpenses(java.util.List<Expense> expenses) {
    // Stores the list reference given, not a copy. A null list drops the key from the output,
    // while an empty list is written as [].
    this.expenses = expenses;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getNoteCount() {
    // Set independently of notes. The count and the list size are not reconciled here.
    return noteCount;
  }

  /**
   * @param noteCount noteCount or {@code null} for none
   */
  public SyncData setNoteCount(Integer noteCount) {
    this.noteCount = noteCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getNoteState() {
    return noteState;
  }

  /**
   * @param noteState noteState or {@code null} for none
   */
  public SyncData setNoteState(Long noteState) {
    this.noteState = noteState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Note> getNotes() {
    return notes;
  }

  /**
   * @param notes notes or {@code null} for none
   */
  public SyncData setNotes(java.util.List<Note> notes) {
    this.notes = notes;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getPauseCount() {
    // Set independently of pauses. This class never checks pauseCount against pauses.size().
    return pauseCount;
  }

  /**
   * @param pauseCount pauseCount or {@code null} for none
   */
  public SyncData setPauseCount(Integer pauseCount) {
    this.pauseCount = pauseCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getPauseState() {
    return pauseState;
  }

  /**
   * @param pauseState pauseState or {@code null} for none
   */
  public SyncData setPauseState(Long pauseState) {
    this.pauseState = pauseState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Pause> getPauses() {
    return pauses;
  }

  /**
   * @param pauses pauses or {@code null} for none
   */
  public SyncData setPauses(java.util.List<Pause> pauses) {
    this.pauses = pauses;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getProjectCount() {
    // projectCount pairs with projects and projectState, but each is a separate key and any one
    // may be null on its own.
    return projectCount;
  }

  /**
   * @param projectCount projectCount or {@code null} for none
   */
  public SyncData setProjectCount(Integer projectCount) {
    this.projectCount = projectCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getProjectMemberCount() {
    return projectMemberCount;
  }

  /**
   * @param projectMemberCount projectMemberCount or {@code null} for none
   */
  public SyncData setProjectMemberCount(Integer projectMemberCount) {
    this.projectMemberCount = projectMemberCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getProjectMemberState() {
    return projectMemberState;
  }

  /**
   * @param projectMemberState projectMemberState or {@code null} for none
   */
  public SyncData setProjectMemberState(Long projectMemberState) {
    this.projectMemberState = projectMemberState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ProjectMember> getProjectMembers() {
    return projectMembers;
  }

  /**
   * @param projectMembers projectMembers or {@code null} for none
   */
  public SyncData setProjectMembers(java.util.List<ProjectMember> projectMembers) {
    // Keeps the caller's list. Later edits to that list show up in the next serialization.
    this.projectMembers = projectMembers;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getProjectState() {
    return projectState;
  }

  /**
   * @param projectState projectState or {@code null} for none
   */
  public SyncData setProjectState(Long projectState) {
    this.projectState = projectState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Project> getProjects() {
    return projects;
  }

  /**
   * @param projects projects or {@code null} for none
   */
  public SyncData setProjects(java.util.List<Project> projects) {
    this.projects = projects;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getRateCount() {
    return rateCount;
  }

  /**
   * @param rateCount rateCount or {@code null} for none
   */
  public SyncData setRateCount(Integer rateCount) {
    this.rateCount = rateCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getRateState() {
    return rateState;
  }

  /**
   * @param rateState rateState or {@code null} for none
   */
  public SyncData setRateState(Long rateState) {
    this.rateState = rateState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Rate> getRates() {
    return rates;
  }

  /**
   * @param rates rates or {@code null} for none
   */
  public SyncData setRates(java.util.List<Rate> rates) {
    this.rates = rates;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getSyncState() {
    // syncState is one value for the whole payload, apart from the per-type states. This class
    // does not compute it from them.
    return syncState;
  }

  /**
   * @param syncState syncState or {@code null} for none
   */
  public SyncData setSyncState(Long syncState) {
    this.syncState = syncState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getTagCount() {
    return tagCount;
  }

  /**
   * @param tagCount tagCount or {@code null} for none
   */
  public SyncData setTagCount(Integer tagCount) {
    this.tagCount = tagCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getTagState() {
    return tagState;
  }

  /**
   * @param tagState tagState or {@code null} for none
   */
  public SyncData setTagState(Long tagState) {
    this.tagState = tagState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Tag> getTags() {
    return tags;
  }

  /**
   * @param tags tags or {@code null} for none
   */
  public SyncData setTags(java.util.List<Tag> tags) {
    this.tags = tags;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getTaskCount() {
    return taskCount;
  }

  /**
   * @param taskCount taskCount or {@code null} for none
   */
  public SyncData setTaskCount(Integer taskCount) {
    // taskCount is not tied to tasks.size(). A caller filling tasks must set the count as well if
    // it should match.
    this.taskCount = taskCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getTaskState() {
    return taskState;
  }

  /**
   * @param taskState taskState or {@code null} for none
   */
  public SyncData setTaskState(Long taskState) {
    this.taskState = taskState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getTaskTagCount() {
    return taskTagCount;
  }

  /**
   * @param taskTagCount taskTagCount or {@code null} for none
   */
  public SyncData setTaskTagCount(Integer taskTagCount) {
    this.taskTagCount = taskTagCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getTaskTagState() {
    return taskTagState;
  }

  /**
   * @param taskTagState taskTagState or {@code null} for none
   */
  public SyncData setTaskTagState(Long taskTagState) {
    this.taskTagState = taskTagState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<TaskTag> getTaskTags() {
    return taskTags;
  }

  /**
   * @param taskTags taskTags or {@code null} for none
   */
  public SyncData setTaskTags(java.util.List<TaskTag> taskTags) {
    this.taskTags = taskTags;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Task> getTasks() {
    return tasks;
  }

  /**
   * @param tasks tasks or {@code null} for none
   */
  public SyncData setTasks(java.util.List<Task> tasks) {
    // Stores the reference, so the same list object can end up shared between two SyncData
    // instances.
    this.tasks = tasks;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getTeamCount() {
    return teamCount;
  }

  /**
   * @param teamCount teamCount or {@code null} for none
   */
  public SyncData setTeamCount(Integer teamCount) {
    this.teamCount = teamCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Integer getTeamMemberCount() {
    return teamMemberCount;
  }

  /**
   * @param teamMemberCount teamMemberCount or {@code null} for none
   */
  public SyncData setTeamMemberCount(Integer teamMemberCount) {
    this.teamMemberCount = teamMemberCount;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getTeamMemberState() {
    return teamMemberState;
  }

  /**
   * @param teamMemberState teamMemberState or {@code null} for none
   */
  public SyncData setTeamMemberState(Long teamMemberState) {
    this.teamMemberState = teamMemberState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<TeamMember> getTeamMembers() {
    return teamMembers;
  }

  /**
   * @param teamMembers teamMembers or {@code null} for none
   */
  public SyncData setTeamMembers(java.util.List<TeamMember> teamMembers) {
    this.teamMembers = teamMembers;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public Long getTeamState() {
    return teamState;
  }

  /**
   * @param teamState teamState or {@code null} for none
   */
  public SyncData setTeamState(Long teamState) {
    this.teamState = teamState;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Team> getTeams() {
    return teams;
  }

  /**
   * @param teams teams or {@code null} for none
   */
  public SyncData setTeams(java.util.List<Team> teams) {
    this.teams = teams;
    return this;
  }

  @Override
  public SyncData set(String fieldName, Object value) {
    // Overridden to narrow the return type. A name matching a declared key sets that field,
    // including the list fields. Any other name is kept as an extra key.
    return (SyncData) super.set(fieldName, value);
  }

  @Override
  public SyncData clone() {
    // Narrows the return type so callers need no cast.
    return (SyncData) super.clone();
  }

  static {
    // registers null placeholder instances for these model types
    com.google.api.client.util.Data.nullOf(Pause.class);
    // Data.nullOf keeps one placeholder per class, built on the first call, and this block makes
    // those calls when SyncData loads. The placeholder is a real object, so test for it with
    // Data.isNull rather than == null.
    com.google.api.client.util.Data.nullOf(Project.class);
    com.google.api.client.util.Data.nullOf(TaskTag.class);
    // Only Pause, Project, TaskTag and TeamMember are listed. Other element types get a
    // placeholder only when Data.nullOf is first called for them.
    com.google.api.client.util.Data.nullOf(TeamMember.class);
  }

}
