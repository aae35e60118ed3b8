/*
 * Holds reusable SQL LEFT JOIN fragments, each starting with a space so it can be appended
 * directly after a FROM clause or another join. Table and column names come from Qualified and
 * soft-delete conditions from Subquery, so every query spells them the same way. Fragments whose
 * names end in PERMISSION carry a ? placeholder for a user id, so the caller must bind one user
 * argument per such fragment, in the order the fragments appear in the final statement.
 */
package com.quadedor.apps.timesheet.db.helper;

public interface Joins {

    String TASK_JOIN_PROJECT = " LEFT JOIN " + Qualified.TABLE_PROJECTS + " ON " + Qualified.TABLE_PROJECTS + ".uuid = task_project_id";
    /**
     * The deleted check sits in the ON clause rather than in WHERE, so a removed membership leaves
     * the project row in the result with null member columns instead of dropping the row.
     */
    String PROJECT_JOIN_PERMISSION = " left join " + Qualified.TABLE_PROJECT_MEMBERS + " on " + Qualified.TABLE_PROJECTS + ".uuid = " + Qualified.PROJECT_MEMBER_PROJECT + " and " + Qualified.PROJECT_MEMBER_USER + " = ? and " + Subquery.PROJECT_MEMBER_NOT_DELETED;
    String PROJECT_JOIN_PERMISSION_TEAM = " left join " + Qualified.TABLE_TEAM_MEMBERS + " on " + Qualified.TABLE_PROJECTS + ".project_team_id = " + Qualified.TEAM_MEMBER_TEAM + " and " + Qualified.TEAM_MEMBER_USER + " = ? and " + Subquery.TEAM_MEMBER_NOT_DELETED;
    String PROJECT_JOIN_TASK = " LEFT JOIN " + Qualified.TABLE_TASKS + " ON task_project_id = " + Qualified.TABLE_PROJECTS + ".uuid";
    String TASK_JOIN_BREAKS = " LEFT JOIN " + Qualified.TABLE_BREAKS + " ON " + Qualified.TABLE_TASKS + ".uuid = break_task_id";
    String BREAK_JOIN_TASK = " LEFT JOIN " + Qualified.TABLE_TASKS + " ON break_task_id = " + Qualified.TABLE_TASKS + ".uuid";
    String TAG_JOIN_PERMISSION = " left join " + Qualified.TABLE_TEAM_MEMBERS + " on tag_team_id = " + Qualified.TEAM_MEMBER_TEAM + " and " + Qualified.TEAM_MEMBER_USER + " = ? and " + Subquery.TEAM_MEMBER_NOT_DELETED;
    String TASK_JOIN_PROJECT_PERMISSION = " left join " + Qualified.TABLE_PROJECT_MEMBERS + " on " + Qualified.TABLE_TASKS + ".task_project_id = " + Qualified.PROJECT_MEMBER_PROJECT + " and " + Qualified.PROJECT_MEMBER_USER + " = ? and " + Subquery.PROJECT_MEMBER_NOT_DELETED;
    /**
     * Assumes timesheet_task_tags is already in the FROM clause, since the join condition reads
     * its tt_tag_uuid column.
     */
    String TASK_TAGS_JOIN_TAGS = " LEFT JOIN " + Qualified.TABLE_TAGS + " ON " + Qualified.TABLE_TASK_TAG + ".tt_tag_uuid = " + Qualified.TABLE_TAGS + ".uuid";
    String EXPENSE_JOIN_TASK = " LEFT JOIN " + Qualified.TABLE_TASKS + " ON expense_task_id = " + Qualified.TABLE_TASKS + ".uuid";
    String RATE_JOIN_PERMISSION = " left join " + Qualified.TABLE_TEAM_MEMBERS + " on rate_team_id = " + Qualified.TEAM_MEMBER_TEAM + " and " + Qualified.TEAM_MEMBER_USER + " = ? and " + Subquery.TEAM_MEMBER_NOT_DELETED;
    String TASK_JOIN_RATE = " LEFT JOIN " + Qualified.TABLE_RATES + " ON " + Qualified.TABLE_RATES + ".uuid = task_rate_id";
    String TEAM_JOIN_TEAM_PERMISSION = " left join " + Qualified.TABLE_TEAM_MEMBERS + " on " + Qualified.TABLE_TEAMS + ".uuid = " + Qualified.TEAM_MEMBER_TEAM + " and " + Qualified.TEAM_MEMBER_USER + " = ? and " + Subquery.TEAM_MEMBER_NOT_DELETED;
    String NOTE_JOIN_TASK = " LEFT JOIN " + Qualified.TABLE_TASKS + " ON note_task_id = " + Qualified.TABLE_TASKS + ".uuid";
    String AUTOMAT_JOIN_PROJECT = " LEFT JOIN " + Qualified.TABLE_PROJECTS + " ON " + Qualified.TABLE_PROJECTS + ".uuid = automat_project_id";
}
