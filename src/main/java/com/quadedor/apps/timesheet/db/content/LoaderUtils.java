/*
 * Builds queries and loaders for the app's tables, each pairing a caller's selection with a
 * permission clause that limits rows to what the current user may see. Most loaders run through a
 * chain: a screen-specific method supplies a deleted = 0 filter and a sort order. A per-entity
 * method then prepends the permission clause with mergedSelectors and the user's id with
 * mergedParameters, and finally a CursorLoader or one of the app's own loaders is created.
 * Permission clauses take a team form when UserUtils.isTeamMember is true and otherwise inline the
 * quoted user id as an owner check. In the methods that prepend user ids, those ids come before
 * the caller's selection arguments, so the caller's own ? values bind after them.
 */
package com.quadedor.apps.timesheet.db.content;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import androidx.core.content.ContentResolverCompat;
import androidx.core.os.CancellationSignal;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.quadedor.apps.timesheet.db.model.Project;
import com.quadedor.apps.timesheet.db.queries.AutomationQuery;
import com.quadedor.apps.timesheet.db.queries.ContactsQuery;
import com.quadedor.apps.timesheet.db.queries.ProjectListQuery;
import com.quadedor.apps.timesheet.db.queries.ProjectQuery;
import com.quadedor.apps.timesheet.db.queries.ProjectSpinnerQuery;
import com.quadedor.apps.timesheet.db.queries.TagQuery;
import com.quadedor.apps.timesheet.db.queries.TaskDescriptionQuery;
import com.quadedor.apps.timesheet.db.queries.TeamPagerQuery;

import app.timesheet.base.core.data.uri.UriUtils;
import app.timesheet.base.core.loader.TaskListCursorLoader;
import app.timesheet.base.core.loader.TaskStatisticCursorLoader;
import app.timesheet.base.core.loader.TaskWeeklyStatisticCursorLoader;
import app.timesheet.base.core.user.account.UserUtils;
import app.timesheet.base.core.util.helpers.ProjectPrefs;
import app.timesheet.base.core.util.helpers.StringUtils;
import app.timesheet.base.core.util.model.TaskListItem;
import app.timesheet.base.core.util.model.TaskStatistic;
import app.timesheet.base.core.util.model.TaskWeeklyStatistic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoaderUtils {
	
	public static Cursor getAutomationCursor(Context context, String selection) {
		
		// Unlike the loader path, this adds the deleted = 0 filter itself and passes no arguments,
		// because the permission clause holds the user id as a literal.
		String teamPermission = mergedSelectors(getAutomationTeamPermission(context), "timesheet_automations.deleted = 0 ", selection);
		return context.getContentResolver().query(UriUtils.AUTOMATIONS, AutomationQuery.PROJECTION, teamPermission, null, null);
	}
	
	public static CursorLoader getAutomationCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		// The caller's selection is appended after the owner check, so any caller filter only
		// narrows the user's own automations.
		String teamPermission = mergedSelectors(getAutomationTeamPermission(context), selection);
		return new CursorLoader(context, uri, projection, teamPermission, selectionArgs, sortOrder);
	}
	
	public static CursorLoader getAutomationEditCursorLoader(Context context, Uri uri) {

		return getAutomationCursorLoader(context, uri, AutomationQuery.PROJECTION, "timesheet_automations.deleted = 0 ", null, null);
	}	
	
	public static CursorLoader getAutomationListCursorLoader(Context context) {
		
		return getAutomationCursorLoader(context, UriUtils.AUTOMATIONS, AutomationQuery.PROJECTION, "timesheet_automations.deleted = 0 ", null, null);
	}
	
	public static String getAutomationTeamPermission(Context context) {
		
		// Quotes are doubled inside the id so it stays a single literal; a null user becomes the
		// text null.
		return "timesheet_automations.user = '" + String.valueOf(UserUtils.getUser(context)).replace("'", "''") + "' ";
	}
	
	public static Loader<Cursor> getBreakCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
	
		// Breaks carry no permission clause, so the caller's selection alone decides which rows
		// load.
		return new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder);
	}
	
	public static Loader<Cursor> getBreakEditCursorLoader(Context context, Uri uri, String[] projection){
		
		return getBreakCursorLoader(context, uri, projection, "timesheet_breaks.deleted = 0 ", null, null);
	}
	
	public static Loader<Cursor> getBreakListCursorLoader(Context context, Uri uri, String[] projection){
		
		// Rows whose end is not after their start are excluded, as are rows where either time is
		// NULL, since that comparison is not true in SQL.
		return getBreakCursorLoader(context, uri, projection, "break_end_date_time > break_start_date_time AND timesheet_breaks.deleted = 0 ", null, "break_start_date_time ASC");
	}	
	
	public static Cursor getContactsCursor(Context context, String filter) {
		
		ContentResolver resolver = context.getContentResolver();
		// The filter goes in as a bound argument wrapped in % wildcards, so it matches anywhere in
		// the lowercased name.
		return resolver.query(Contacts.CONTENT_URI, ContactsQuery.PROJECTION_PEOPLE, "LOWER(" + Contacts.DISPLAY_NAME + ") LIKE ?", new String[] {"%" + filter + "%"}, Contacts.DISPLAY_NAME + " ASC");
	}	
	
	public static Cursor getPhoneCursor(Context context, String filter) {
		
		ContentResolver resolver = context.getContentResolver();
		// Same pattern as the contacts query, matched against phone numbers.
		return resolver.query(Phone.CONTENT_URI, ContactsQuery.PROJECTION_PHONE, "LOWER(" + Phone.NUMBER + ") LIKE ?", new String[] {"%" + filter + "%"}, Phone.NUMBER + " ASC");
	}
	
	public static Loader<Cursor> getExpenseCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){

		// Like breaks, expenses get no permission clause here.
		return new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder);
	}
	
	public static Loader<Cursor> getExpenseEditCursorLoader(Context context, Uri uri, String[] projection){
		
		return getExpenseCursorLoader(context, uri, projection, "timesheet_expenses.deleted = 0 ", null, null);
	}
	
	public static Loader<Cursor> getExpenseListCursorLoader(Context context, Uri uri, String[] projection){
		
		// Expenses are listed oldest first by expense_date_time.
		return getExpenseCursorLoader(context, uri, projection, "timesheet_expenses.deleted = 0 ", null, "expense_date_time ASC");
	}
	
	public static Loader<Cursor> getNoteCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
	
		return new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder);
	}
	
	public static Loader<Cursor> getNoteEditCursorLoader(Context context, Uri uri, String[] projection){
		
		return getNoteCursorLoader(context, uri, projection, "timesheet_notes.deleted = 0 ", null, null);
	}
	
	public static Loader<Cursor> getNoteListCursorLoader(Context context, Uri uri, String[] projection){
		
		// Notes are listed oldest first by note_date_time.
		return getNoteCursorLoader(context, uri, projection, "timesheet_notes.deleted = 0 ", null, "note_date_time ASC");
	}		
	
	
	
//	Projects (Spinner, Edit, Details, Listen)
	
	public static Loader<Cursor> getProjectActiveCursorLoader(Context context) {
		
		// The sort order comes from ProjectPrefs, so the spinner follows the saved sorting.
		String sortOrder = ProjectPrefs.getSortOrder(context);
		// The selection comes from Project.getStatusFilter rather than a fixed deleted = 0 filter.
		String selection = Project.getStatusFilter(0);
		
		return getProjectCursorLoader(context, UriUtils.PROJECTS,	ProjectSpinnerQuery.PROJECTION, selection, null, sortOrder);
	}
	
	public static Loader<Cursor> getProjectAllCursorLoader(Context context) {
		
		String order = ProjectPrefs.getSortOrder(context);
		
		return getProjectCursorLoader(context, UriUtils.PROJECTS, ProjectSpinnerQuery.PROJECTION, "timesheet_projects.deleted = 0 ", null, order);
	}
	
	public static Cursor getProjectCursor(Context context, Uri projectUri) {
		
		// Synchronous form of getProjectCursorLoader, used by DeleteUtils.filterPermittedProjects;
		// a row comes back only when both the permission clause and deleted = 0 hold.
		String teamPermission = mergedSelectors(getProjectTeamPermission(context), "timesheet_projects.deleted = 0 ");
		String userID = UserUtils.getUser(context);
		String[] selectionArgs = new String[]{userID, userID};
		
		ContentResolver resolver = context.getContentResolver();
		return resolver.query(projectUri, ProjectQuery.PROJECTION, teamPermission, selectionArgs, null);
	}
	
	public static Loader<Cursor> getProjectCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		String teamPermission = mergedSelectors(getProjectTeamPermission(context), selection);
		String userID = UserUtils.getUser(context);
		// Two copies of the user id lead the argument list in both permission branches; for caller
		// args {t1} the result is {user, user, t1}.
		selectionArgs = mergedParameters(new String[] {userID, userID}, selectionArgs);
		
		return new CursorLoader(context, uri, projection, teamPermission, selectionArgs, sortOrder);
	}
	
	public static Loader<Cursor> getProjectDetailCursorLoader(Context context, Uri projectUri, String[] projection) {
		
		return getProjectCursorLoader(context, projectUri, projection, "timesheet_projects.deleted = 0 ", null, null);
	}
	
	public static Loader<Cursor> getProjectEditCursorLoader(Context context, Uri projectUri, String[] projection) {
		
		return getProjectCursorLoader(context, projectUri, projection, "timesheet_projects.deleted = 0 ", null, null);
	}
	
	public static Loader<Cursor> getProjectListCursorLoader(Context context, String teamID, String filter) {
		
		String sortOrder = ProjectPrefs.getSortOrder(context);
		String statusFilter = ProjectPrefs.getFilter(context);
		String teamFilter = "";
		String searchTerm = "";
		
		// The team filter's ? and the {teamID} argument are added together or not at all, keeping
		// placeholders and arguments paired.
		if (StringUtils.isNotEmpty(teamID)){
			teamFilter = "project_team_id = ? AND timesheet_projects.deleted = 0 ";
		}
		if (StringUtils.isNotEmpty(filter)) {
			searchTerm = Project.getSearchTerm(filter);
		}
		// For teamID t1 and no search text, the selection is the status filter and team filter
		// joined by and, and the arguments end up as {user, user, t1}.
		String selection = mergedSelectors(statusFilter, teamFilter, searchTerm);
		String[] selectionArgs = StringUtils.isNotEmpty(teamID) ? new String[] {teamID} : null;
		
		return getProjectCursorLoader(context, UriUtils.PROJECTS, ProjectListQuery.PROJECTION, selection, selectionArgs, sortOrder);
	}
	
	public static Loader<Cursor> getProjectSortedCursorLoader(Context context, String[] projection, String selection) {
		
		String sortOrder = ProjectPrefs.getSortOrder(context);
		
		return getProjectCursorLoader(context, UriUtils.PROJECTS, projection, selection, null, sortOrder);
	}
	
	public static String getProjectTeamPermission(Context context) {

		// Team members see projects where projectmember_permission is at least 1 or
		// teammember_permission is 3, and where both membership rows are not deleted; other users
		// see only rows whose user column equals their id.
		if (UserUtils.isTeamMember(context)) {
			return " ( projectmember_permission >= 1 or teammember_permission = 3 ) and timesheet_projectmembers.deleted = 0  and timesheet_teammembers.deleted = 0 ";
		} else {
			return 	"timesheet_projects.user = '" + String.valueOf(UserUtils.getUser(context)).replace("'", "''") + "' ";
		}
	}
	
//	Rates (Spinner, Liste, Edit)	
	
	public static Loader<Cursor> getRateCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
		
		String teamPermission = mergedSelectors(getRateTeamPermission(context), selection);
		// A single user id is prepended here, unlike the two used for projects.
		selectionArgs = mergedParameters(new String[] {UserUtils.getUser(context)}, selectionArgs);
		
		return new CursorLoader(context, uri, projection, teamPermission, selectionArgs, sortOrder);
	}
	
	public static Loader<Cursor> getRateEditCursorLoader(Context context, Uri uri, String[] projection){
		
		return getRateCursorLoader(context, uri, projection, "timesheet_rates.deleted = 0 ", null, null);
	}
	
	public static Loader<Cursor> getRateTeamCursorLoader(Context context, String teamID, String[] projection){
		
		String selection = "";
		// As with projects, the ? and {teamID} are added only together; results are sorted by
		// lowercased title.
		if (StringUtils.isNotEmpty(teamID)){
			selection = "rate_team_id = ?";
		}
		selection = mergedSelectors("timesheet_rates.deleted = 0 ", selection);
		String[] selectionArgs = StringUtils.isNotEmpty(teamID) ? new String[] {teamID} : null;
		
		return getRateCursorLoader(context, UriUtils.RATES, projection, selection, selectionArgs, "LOWER(rate_title) ASC");
	}
	
	public static String getRateTeamPermission(Context context) {
		
		// Team members need teammember_permission of at least 1; other users get an owner check on
		// timesheet_rates.user.
		if (UserUtils.isTeamMember(context)) {
			return "teammember_permission >= 1 ";
		} else {
			return "timesheet_rates.user = '" + String.valueOf(UserUtils.getUser(context)).replace("'", "''") + "' ";
		}
	}
	
//	Tags (Liste, Edit)	
	public static Loader<Cursor> getTagCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		

		String teamPermission = mergedSelectors(getTagTeamPermission(context), selection);
		selectionArgs = mergedParameters(new String[] {UserUtils.getUser(context)}, selectionArgs);
		
		return new CursorLoader(context, uri, projection, teamPermission, selectionArgs, sortOrder);
	}	
	
	public static Cursor getTagDetailsQuery(Context context, Uri tagUri, CancellationSignal signal){
		
		String teamPermission = mergedSelectors(getTagTeamPermission(context), "timesheet_tags.deleted = 0 ");
		String[] selectionArgs = new String[] {UserUtils.getUser(context)};
		
		// Runs synchronously through ContentResolverCompat with the given CancellationSignal, so
		// the caller can abort the query while it runs.
		return ContentResolverCompat.query(context.getContentResolver(), tagUri, TagQuery.PROJECTION, teamPermission, selectionArgs, null, signal);
	}
	
	public static Loader<Cursor> getTagEditCursorLoader(Context context, Uri uri, String[] projection) {
		
		return getTagCursorLoader(context, uri, projection, "timesheet_tags.deleted = 0 ", null, null);
	}
	
	public static Loader<Cursor> getTagTeamCursorLoader(Context context, String teamID, String[] projection){
		
		String selection = "";
		if (StringUtils.isNotEmpty(teamID)){
			selection = "tag_team_id = ?";
		}
		// The deleted filter always applies, and the team filter is added only when a team id is
		// given.
		selection = mergedSelectors("timesheet_tags.deleted = 0 ", selection);
		String[] selectionArgs = StringUtils.isNotEmpty(teamID) ? new String[] {teamID} : null;
		
		return getTagCursorLoader(context, UriUtils.TAGS, projection, selection, selectionArgs, "LOWER(tag_name) ASC");
	}	
	
	public static String getTagTeamPermission(Context context){
	
		if (UserUtils.isTeamMember(context)){
			return "teammember_permission >= 1 ";
		} else {
			return "timesheet_tags.user = '" + String.valueOf(UserUtils.getUser(context)).replace("'", "''") + "' ";
		}
	}
	
//	Tasks	
	public static Cursor getTaskDescriptionCursor(Context context, String projectID, String filter) {
		

		ContentResolver resolver = context.getContentResolver();
		// ContentResolver.query has no distinct flag, so the distinct column is passed as a
		// DISTINCT query parameter on the URI.
		Uri uri = UriUtils.TASKS.buildUpon().appendQueryParameter("DISTINCT", "task_description").build();
		String selection = "task_project_id = ? AND LOWER(task_description) LIKE ? and task_end_date_time > task_start_date_time AND timesheet_tasks.deleted = 0 ";
		// This is a prefix match: filter ab becomes ab%, compared against the lowercased
		// description within one project.
		String[] selectionArgs = new String[]{projectID, filter + "%"};
		
		return resolver.query(uri, TaskDescriptionQuery.PROJECTION, selection, selectionArgs, "task_description ASC");
	}
	
	public static Loader<Cursor> getTaskCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		

		// Same chain as the other entities: permission clause first, then the user id ahead of the
		// caller's arguments.
		String teamPermission = mergedSelectors(getTaskTeamPermission(context), selection);
		selectionArgs = mergedParameters(new String[] {UserUtils.getUser(context)}, selectionArgs);

		return new CursorLoader(context, uri, projection, teamPermission, selectionArgs, sortOrder);
	}

	public static Loader<Cursor> getTaskDetailCursorLoader(Context context, Uri uri, String[] projection) {
		
		return getTaskCursorLoader(context, uri, projection, "timesheet_tasks.deleted = 0 ", null, null);
	}
	
	public static Loader<Cursor> getTaskEditCursorLoader(Context context, Uri uri, String[] projection) {
		
		return getTaskCursorLoader(context, uri, projection, "timesheet_tasks.deleted = 0 ", null, null);
	}
	
	public static Loader<TaskListItem> getTaskListCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, boolean shiftedTime){
		

		String teamPermission = mergedSelectors(getTaskTeamPermission(context), selection);
		selectionArgs = mergedParameters(new String[] {UserUtils.getUser(context)}, selectionArgs);

		// Returns the app's TaskListCursorLoader instead of a plain CursorLoader, also passing
		// shiftedTime through.
		return new TaskListCursorLoader(context, uri, projection, teamPermission, selectionArgs, sortOrder, shiftedTime);
	}
	
	public static Loader<TaskStatistic> getTaskStatisticCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
		
		String teamPermission = mergedSelectors(getTaskTeamPermission(context), selection);
		selectionArgs = mergedParameters(new String[] {UserUtils.getUser(context)}, selectionArgs);

		// Builds a TaskStatistic loader from the same permission-merged selection and arguments as
		// the task list.
		return new TaskStatisticCursorLoader(context, uri, projection, teamPermission, selectionArgs, sortOrder);
	}	
	
	public static Loader<Cursor> getTaskTagsCursorLoader(Context context, String[] projection, String selection){
		
		// Task-tag links get no permission clause or extra arguments.
		return new CursorLoader(context, UriUtils.TASK_TAGS, projection, selection, null, null);
	}
	
	public static String getTaskTeamPermission(Context context) {

		if (UserUtils.isTeamMember(context)) {
			String user = String.valueOf(UserUtils.getUser(context)).replace("'", "''");
			// For team members, other users' tasks need projectmember_permission of at least 2,
			// while the user's own tasks pass because the second term compares two constants.
			return " ((timesheet_tasks.user != '" + user + "' and projectmember_permission >= 2) or (timesheet_tasks.user = '" + user + "' and 2 >= 0)) ";
		} else {
			String user = String.valueOf(UserUtils.getUser(context)).replace("'", "''");
			return	"timesheet_tasks.user = '" + user + "'";
		}
	}
	
	public static Loader<TaskWeeklyStatistic> getTaskWeeklyStatisticCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
		
		String teamPermission = mergedSelectors(getTaskTeamPermission(context), selection);
		selectionArgs = mergedParameters(new String[] {UserUtils.getUser(context)}, selectionArgs);

		// Builds a TaskWeeklyStatistic loader from the same merged selection and arguments.
		return new TaskWeeklyStatisticCursorLoader(context, uri, projection, teamPermission, selectionArgs, sortOrder);
	}
	
//	Teams (Pager, Manager)
	
	public static Loader<Cursor> getTeamCursorLoader(Context context) {
		
		String selection = mergedSelectors(getTeamPermission(context), "timesheet_teams.deleted = 0 ");
		String[] selectionArgs = new String[] {UserUtils.getUser(context)};
		// Teams with higher membership permission come first, then teams by lowercased name.
		String sortOrder = "teammember_permission DESC, LOWER(team_name) ASC";
		
		return new CursorLoader(context, UriUtils.TEAMS, TeamPagerQuery.PROJECTION, selection, selectionArgs, sortOrder);
	}
	
	public static Loader<Cursor> getTeamManagerCursorLoader(Context context) {
		
		// Same as the team pager query, but also drops rows whose teammember_permission is 1.
		String selection = mergedSelectors(getTeamPermission(context), "timesheet_teams.deleted = 0 ", "timesheet_teammembers.teammember_permission != 1");
		String[] selectionArgs = new String[] {UserUtils.getUser(context)};
		String sortOrder = "teammember_permission DESC, LOWER(team_name) ASC";
		
		return new CursorLoader(context, UriUtils.TEAMS, TeamPagerQuery.PROJECTION, selection, selectionArgs, sortOrder);
	}	
	
	public static String getTeamPermission(Context context) {
		
		// This clause does not depend on the context or the user.
		return "teammember_permission >= 1";
	}	
	
	
//	Helper
	
	public static String[] mergedParameters(String[]... parameters){
		
		// Concatenates the arrays in order and skips null ones: ({u,u}, null) gives {u,u} and
		// ({u}, {t1}) gives {u,t1}. If every array is null, the result is an empty array.
		List<String> mergedSelectionArgs = new ArrayList<String>();
		for (String[] arg : parameters) {
			if (arg != null) {
				mergedSelectionArgs.addAll(Arrays.asList(arg));
			}
		}
		return mergedSelectionArgs.toArray(new String[mergedSelectionArgs.size()]);
	}
	
	public static String mergedSelectors(String... selectors) {
		
		// Pieces for which StringUtils.isNotEmpty is false are skipped: ("a", "", "b") gives "a
		// and b and  1=1 ", and no usable pieces give " 1=1 ", which matches every row.
		StringBuilder selection = new StringBuilder();
		for (String select : selectors) {
			if (StringUtils.isNotEmpty(select)) {
				selection.append(select).append(" and ");
			}
		}
		// closes the trailing " and " with an always-true term
		return selection.append(" 1=1 ").toString();
	}
}
