/*
 * Holds the entity names of the timesheet data as string constants in three groups: singular
 * names, plural names and table names. The column interfaces describe their tables by these plural
 * strings, for example the teammembers table.
 */
package com.quadedor.apps.timesheet.api.contract;

public interface Tables {

    // singular names
    String PROJECT = "project";
    String TEAM = "team";
    String PROFILE = "profile";
    String TASK = "task";
    String TIMER = "timer";
    String NOTE = "note";
    String TAG = "tag";
    /**
     * Written without an underscore, unlike TASK_TAG, and it matches the teammember_ prefix of the
     * TeamMemberColumns names.
     */
    String TEAM_MEMBER = "teammember";
    String RATE = "rate";
    String AUTOMATION = "automation";
    String TODO = "todo";
    String EXPENSE = "expense";
    String PAUSE = "pause";
    String TASK_TAG = "task_tag";
    String PROJECT_MEMBER = "projectmember";

    // plural names
    String PROJECTS = "projects";
    String TEAMS = "teams";
    String PROFILES = "profiles";
    String TASKS = "tasks";
    String TIMERS = "timers";
    String NOTES = "notes";
    String TAGS = "tags";
    String TEAM_MEMBERS = "teammembers";
    String RATES = "rates";
    String AUTOMATIONS = "automations";
    String TODOS = "todos";
    String EXPENSES = "expenses";
    String PAUSES = "pauses";
    String TASK_TAGS = "task_tags";
    String PROJECT_MEMBERS = "projectmembers";

    // tables
    String TABLE_PROFILES = "profiles";
    /**
     * Each TABLE_ constant repeats its plural constant; for example, TABLE_TASKS and TASKS are
     * both "tasks", so renaming one alone makes them disagree.
     */
    String TABLE_TASKS = "tasks";
    String TABLE_TEAMS = "teams";
    String TABLE_TIMERS = "timers";
    String TABLE_NOTES= "notes";
    String TABLE_TAGS = "tags";
    String TABLE_TEAM_MEMBERS = "teammembers";
    String TABLE_PROJECTS = "projects";
    String TABLE_RATES = "rates";
    String TABLE_AUTOMATIONS = "automations";
    String TABLE_TODOS = "todos";
    String TABLE_EXPENSES = "expenses";
    String TABLE_PAUSES = "pauses";
    String TABLE_TASK_TAGS = "task_tags";
    String TABLE_PROJECT_MEMBERS = "projectmembers";
}
