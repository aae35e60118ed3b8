/*
 * Gives table names and fully qualified table.column names for the timesheet schema, so queries
 * that join several tables can name their uuid, user and deleted columns without ambiguity. Joins
 * and Subquery build their SQL fragments from these values.
 */
package com.quadedor.apps.timesheet.db.helper;

public interface Qualified {

    String TASK_PROJECT_ID = "timesheet_tasks.task_project_id";
    String TASK_USER = "timesheet_tasks.user";
    String PROJECT_USER = "timesheet_projects.user";
    String PROJECT_MEMBER_USER = "timesheet_projectmembers.user";
    String PROJECT_MEMBER_PROJECT = "timesheet_projectmembers.projectmember_project_id";
    /**
     * The NOT_DELETED names here are only the soft-delete column; the comparison with zero that
     * turns them into a condition is added in Subquery, so these values are not filters on their
     * own.
     */
    String PROJECT_MEMBER_NOT_DELETED = "timesheet_projectmembers.deleted";
    String TEAM_MEMBER_TEAM = "timesheet_teammembers.teammember_team_id";
    String TEAM_MEMBER_USER = "timesheet_teammembers.user";
    String TEAM_MEMBER_NOT_DELETED = "timesheet_teammembers.deleted";
    String TEAM_MEMBER_ID = "timesheet_teammembers.uuid";
    String BREAK_NOT_DELETED = "timesheet_breaks.deleted";
    String PROJECT_TEAM_ID = "timesheet_projects.project_team_id";
    /**
     * Subquery.TEAM_MANAGER_PERMISSION compares this column against 1.
     */
    String TEAM_MEMBER_PERMISSION = "timesheet_teammembers.teammember_permission";
    String TASK_TAG_TAG_ID = "timesheet_task_tags.tt_tag_uuid";
    String TASK_TAG_ID = "timesheet_task_tags.uuid";
    String TAG_USER = "timesheet_tags.user";
    String TAG_ID = "timesheet_tags.uuid";
    String TASK_TAG_NOT_DELETED = "timesheet_task_tags.deleted";
    String TAG_NOT_DELETED = "timesheet_tags.deleted";
    String TASK_NOT_DELETED = "timesheet_tasks.deleted";
    String PROJECT_NOT_DELETED = "timesheet_projects.deleted";
    String PROJECT_ID = "timesheet_projects.uuid";
    String PROJECT_MEMBER_ID = "timesheet_projectmembers.uuid";
    String TASK_ID = "timesheet_tasks.uuid";
    String BREAK_ID = "timesheet_breaks.uuid";
    String EXPENSE_ID = "timesheet_expenses.uuid";
    String EXPENSE_NOT_DELETED = "timesheet_expenses.deleted";
    /**
     * Bare table names, used in FROM and JOIN clauses and as prefixes when building qualified
     * columns inline, as Joins does for uuid and project_team_id.
     */
    String TABLE_TASKS = "timesheet_tasks";
    String TABLE_BREAKS = "timesheet_breaks";
    String TABLE_PROJECT_MEMBERS = "timesheet_projectmembers";
    String TABLE_TEAM_MEMBERS = "timesheet_teammembers";
    String TABLE_PROJECTS = "timesheet_projects";
    String TABLE_TASK_TAG = "timesheet_task_tags";
    String TABLE_TAGS = "timesheet_tags";
    String TABLE_EXPENSES = "timesheet_expenses";
    /**
     * Rates, teams, notes and automations follow the same pattern of id column, deleted flag and,
     * for some, a user column.
     */
    String RATE_USER = "timesheet_rates.user";
    String RATE_ID = "timesheet_rates.uuid";
    String RATE_NOT_DELETED = "timesheet_rates.deleted";
    String TABLE_RATES = "timesheet_rates";
    String TEAM_NOT_DELETED = "timesheet_teams.deleted";
    String TEAM_ID = "timesheet_teams.uuid";
    String TABLE_TEAMS = "timesheet_teams";
    String TABLE_NOTES = "timesheet_notes";
    String NOTE_NOT_DELETED = "timesheet_notes.deleted";
    String NOTE_ID = "timesheet_notes.uuid";
    String AUTOMAT_NOT_DELETED = "timesheet_automations.deleted";
    String AUTOMAT_ID = "timesheet_automations.uuid";
    String TABLE_AUTOMATIONS = "timesheet_automations";
    String AUTOMATION_USER = "timesheet_automations.user";

}
