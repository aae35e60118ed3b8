package com.quadedor.apps.timesheet.db;

import android.app.SearchManager;
import android.net.Uri;
import android.provider.BaseColumns;

public class TimesheetContract {
	
	/**
	 * The private constructor keeps this holder of static constants and helpers from being
	 * instantiated.
	 */
	private TimesheetContract(){
		
	}

	/**
	 * This is the authority part of every URI built here, the value that content URIs are resolved
	 * to a provider by.
	 */
	public static final String CONTENT_AUTHORITY   = "com.quadedor.apps.timesheet"; 

	private static final String PATH_PROJECTS      = "projects";
	private static final String PATH_NOTES         = "notes";
	private static final String PATH_TASKS         = "tasks";
	private static final String PATH_BETWEEN       = "between";
	private static final String PATH_FILES         = "files";
	private static final String PATH_BREAKS        = "breaks";
	private static final String PATH_TAGS          = "tags";
	private static final String PATH_TASK_TAG      = "tasktags";
	private static final String PATH_EXPENSES      = "expenses";
	private static final String PATH_SEARCH        = "search";
	private static final String PATH_SEARCH_SUGGEST = "search_suggest_query";

	private static final Uri BASE_CONTENT_URI      = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	public static final long UPDATED_UNKNOWN       = -1;
	public static final long UPDATED_NEVER         = -2;
	
	/**
	 * This interface is public, unlike the column interfaces below. It adds the "updated" column
	 * to every entity class except SearchSuggest.
	 */
	public interface SyncColumns {
		String UPDATED = "updated";
	}
	
	/**
	 * Column interfaces are package-private, yet outside code can still read their constants
	 * through the public classes that implement them, e.g. Projects.PROJECT_TITLE.
	 */
	interface ProjectsColumns{
		/** UUID String */
		String PROJECT_ID = "project_uuid";
		String PROJECT_TITLE = "project_title";
		String PROJECT_DESCRIPTION = "project_description";
		String PROJECT_SALARY = "project_salary";
		String PROJECT_EMPLOYER = "project_employer";
		String PROJECT_OFFICE = "project_office";
		String PROJECT_AUTO_TRACKING = "project_auto_tracking";
		String PROJECT_AUTO_NETWORK = "project_auto_network";
		String PROJECT_STATUS = "project_status";
	}
	
	interface TasksColumns{
		String TASK_ID = "task_uuid";
		String TASK_DESCRIPTION = "task_description";
		String TASK_START = "task_start";
		String TASK_END = "task_end";
		String TASK_FEELING = "task_feeling";
		String TASK_LOCATION = "task_location";
	}
	
	interface BreaksColumns{
		String BREAK_ID = "break_uuid";
		String BREAK_DESCRIPTION = "break_description";
		String BREAK_START = "break_start";
		String BREAK_END = "break_end";
	}
	
	interface NotesColumns{
		String NOTE_ID = "note_uuid";
		String NOTE_TEXT = "note_text";
		String NOTE_DATE = "note_date";
		String NOTE_URI = "note_uri";
	}
	
	interface TagsColumns{
		String TAG_ID = "tag_uuid";
		String TAG_NAME = "tag_name";
		String TAG_COLOR = "tag_color";
	}
	
	/**
	 * These names are the same strings as TasksColumns.TASK_ID and TagsColumns.TAG_ID, so a query
	 * joining these tables has to qualify them by table, as TaskTag's sort clause does.
	 */
	interface TaskTagColumns {
		/** UUID Task String */
		String TASK_ID = "task_uuid";
		/** UUID Tag String */
		String TAG_ID = "tag_uuid";
	}
	
	interface FilesColumns{
		String FILE_ID = "file_uuid";
		String FILE_PATH = "file_path";
		String FILE_TYPE = "file_type";
		String FILE_CREATED = "file_created";
		String FILE_START_DATE = "file_start_date";
		String FILE_END_DATE = "file_end_date";
	}
	
	interface ExpensesColumns{
		String EXPENSE_ID = "expense_uuid";
		String EXPENSE_AMOUNT = "expense_amount";
		String EXPENSE_DESCRIPTION = "expense_description";
		String EXPENSE_DATE = "expense_date";
	}
	
	/**
	 * Builds projects, projects/<uuid>, projects/<uuid>/tasks and projects/<uuid>/files.
	 */
	public static class Projects implements ProjectsColumns, BaseColumns, SyncColumns{
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PROJECTS).build();
		
		public static final String CONTENT_TYPE ="vnd.android.cursor.dir/vnd.timesheet.project";
		public static final String CONTENT_ITEM_TYPE ="vnd.android.cursor.item/vnd.timesheet.project";
		
		/**
		 * These names are not part of ProjectsColumns. TIME_SORT spells out total_time literally,
		 * so the two must stay equal.
		 */
		public static final String TOTAL_TIME = "total_time";
		public static final String TOTAL_SALARY = "total_salary";
		/**
		 * Sorts ascending by status first, then puts the largest total_time first within one
		 * status; DEFAULT_SORT reuses this clause.
		 */
		public static final String TIME_SORT = "project_status ASC, total_time DESC";
		/**
		 * UPPER makes the order ignore case, so "apple" sorts before "Banana" rather than after
		 * it.
		 */
		public static final String ALPHA_SORT = "UPPER(project_title) ASC";
		public static final String CLIENT_SORT = "UPPER(project_employer) ASC";
		public static final String FILES_COUNT = "files_count";
		public static final String TASKS_COUNT = "tasks_count";
		public static final String DEFAULT_SORT = TIME_SORT;
		public static final String ID_SORT = BaseColumns._ID+" ASC";
		
		/**
		 * Build Project Uri.
		 */
		public static Uri buildProjectUri(String projectUuid){
			return CONTENT_URI.buildUpon().appendPath(projectUuid).build();
		}
		
		/**
		 * Build Tasks Uri
		 */
		public static Uri buildTasksUri(String projectUuid){
			return CONTENT_URI.buildUpon().appendPath(projectUuid).appendPath(PATH_TASKS).build();
		}
		
		/**
		 * Build Files Uri
		 */
		public static Uri buildFilesUri(String projectUuid){
			return CONTENT_URI.buildUpon().appendPath(projectUuid).appendPath(PATH_FILES).build();
		}
		
		/** Read item ID item from {@link Uri}. **/
		public static String getProjectId(Uri uri) {
			// For projects/abc/tasks the segments are [projects, abc, tasks], so index 1 yields
			// abc; the same holds for every project URI built above.
			return uri.getPathSegments().get(1);
		}		
	}
	
	public static class Notes implements NotesColumns, BaseColumns, SyncColumns{
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_NOTES).build();
		
		public static final String CONTENT_TYPE ="vnd.android.cursor.dir/vnd.timesheet.note";
		public static final String CONTENT_ITEM_TYPE ="vnd.android.cursor.item/vnd.timesheet.note";
		
		/**
		 * This value is "task_id", not the "task_uuid" string used by TasksColumns.TASK_ID.
		 */
		public static final String TASK_ID = "task_id";
		
		public static final String DEFAULT_SORT = NOTE_DATE+" DESC";
		
		/**
		 * Build Note Uri
		 */
		public static Uri buildNoteUri(String noteUuid){
			return CONTENT_URI.buildUpon().appendPath(noteUuid).build();
		}
		
		/** Read item ID item from {@link Uri}. **/
		public static String getNoteId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}
	
	public static class Breaks implements BreaksColumns, BaseColumns, SyncColumns{
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BREAKS).build();
		
		public static final String CONTENT_TYPE ="vnd.android.cursor.dir/vnd.timesheet.break";
		public static final String CONTENT_ITEM_TYPE ="vnd.android.cursor.item/vnd.timesheet.break";
		
		public static final String DURATION = "duration";
		public static final String TASK_ID = "task_id";
		/**
		 * Columns carry the "breaks." prefix, so the query must name or alias its table breaks.
		 * Breaks with equal start times are ordered by end time.
		 */
		public static final String DEFAULT_SORT = "breaks."+BREAK_START+" ASC, breaks."+BREAK_END+" ASC";
		
		/**
		 * Build Break Uri
		 */
		public static Uri buildBreakUri(String breakUuid){
			return CONTENT_URI.buildUpon().appendPath(breakUuid).build();
		}
		
		/** Read item ID item from {@link Uri}. **/
		public static String getBreakId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}
	
	/**
	 * Builds tasks, tasks/<uuid>, tasks/<uuid>/notes|breaks|expenses|tasktags,
	 * tasks/between/<start>/<end> and tasks/search/<query>.
	 */
	public static class Tasks implements TasksColumns, BaseColumns, SyncColumns{
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TASKS).build();
		
		public static final String CONTENT_TYPE ="vnd.android.cursor.dir/vnd.timesheet.task";
		public static final String CONTENT_ITEM_TYPE ="vnd.android.cursor.item/vnd.timesheet.task";
		
		/**
		 * PROJECT_ID is "project_id", while ProjectsColumns.PROJECT_ID is "project_uuid". These
		 * names extend TasksColumns with result and sort names.
		 */
		public static final String PROJECT_ID = "project_id";
		public static final String DURATION = "duration";
		public static final String BREAK_TIME = "break_time";
		public static final String REL_DURATION = "rel_duration";
		public static final String SALARY = "salary";
		public static final String REL_SALARY = "rel_salary";
		/**
		 * This clause uses the literal project_number, which must stay equal to NUM below.
		 */
		public static final String NUM_SORT = "project_number ASC, task_start DESC";
		public static final String SEARCH_SNIPPET = "search_snippet";
		public static final String DEFAULT_SORT = "task_start DESC, task_end DESC";
		public static final String EXPORT_SORT = "task_start ASC, task_end ASC";
		public static final String BREAK_COUNT = "break_count";
		public static final String NUM = "project_number";
		public static final String EXPENSES_TOTAL = "expenses_total";
		
		/**
		 * Build Uri for the tasks between two times
		 */
		public static Uri buildTasksBetweenDirUri(long start, long end){
			return CONTENT_URI.buildUpon()
					.appendPath(PATH_BETWEEN)
					.appendPath(String.valueOf(start))
					.appendPath(String.valueOf(end))
					.build();
		}
		
		public static Uri buildSearchUri(String query) {
			// appendPath encodes the query, so text with spaces or slashes stays in one segment
			// and comes back decoded from getSearchQuery.
			return CONTENT_URI.buildUpon().appendPath(PATH_SEARCH).appendPath(query).build();
		}
		
		/**
		 * Check {@link Uri} is a search related.
		 * @return Returns <code>true</code> if its a search {@link Uri}, else <code>false</code>.
		 */
		public static boolean isSearchUri(Uri uri) {
			// Only segment 1 is compared with "search", so any tasks/search/... URI matches. A URI
			// with fewer than two segments makes get(1) throw.
			return PATH_SEARCH.equals(uri.getPathSegments().get(1));
		}
		
		/**
		 * Build Notes Uri
		 */
		public static Uri buildNotesUri(String taskUuid){
			return CONTENT_URI.buildUpon().appendPath(taskUuid).appendPath(PATH_NOTES).build();
		}
		
		/**
		 * Build Breaks Uri
		 */
		public static Uri buildBreaksUri(String taskUuid){
			return CONTENT_URI.buildUpon().appendPath(taskUuid).appendPath(PATH_BREAKS).build();
		}
		
		/**
		 * Build Expenses Uri
		 */
		public static Uri buildExpensesUri(String taskUuid) {
			return CONTENT_URI.buildUpon().appendPath(taskUuid).appendPath(PATH_EXPENSES).build();
		}
		
		/**
		 * Build Task Tag Uri
		 */
		public static Uri buildTagsUri(String taskUuid) {
			// The path word here is "tasktags", the TaskTag table path, not the "tags" path of
			// Tags.
			return CONTENT_URI.buildUpon().appendPath(taskUuid).appendPath(PATH_TASK_TAG).build();
		}
		
		/**
		 * Build Task Uri that references any (if any) details underlying
		 * task.
		 */
		public static Uri buildTaskUri(String taskUuid) {
			// The adapter passes this URI to its tag view to load a task's tags.
			return CONTENT_URI.buildUpon().appendPath(taskUuid).build();
		}
		
		/** Read item ID item from {@link Uri}. **/
		public static String getTaskId(Uri uri) {
			// For between and search URIs, segment 1 is the literal word "between" or "search"
			// rather than an id.
			return uri.getPathSegments().get(1);
		}
		
		/** Read search query segment from {@link Uri}. **/
		public static String getSearchQuery(Uri uri) {
			// Returns segment 2 of tasks/search/<query>, already decoded; it needs a third segment
			// to exist.
			return uri.getPathSegments().get(2);
		}
	}
	
	public static class Tags implements TagsColumns, BaseColumns, SyncColumns{
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TAGS).build();
		
		public static final String CONTENT_TYPE ="vnd.android.cursor.dir/vnd.timesheet.tag";
		public static final String CONTENT_ITEM_TYPE ="vnd.android.cursor.item/vnd.timesheet.tag";
		
		/**
		 * The "tags." prefix requires the query's tags table to be named or aliased tags.
		 */
		public static final String DEFAULT_SORT = "tags."+TAG_NAME+" ASC";
		
		
		/**
		 * Build Tag Uri
		 */
		public static Uri buildTagUri(String tagUuid){
			// Builds tags/<uuid>; getTagId reads the uuid back from segment 1.
			return CONTENT_URI.buildUpon().appendPath(tagUuid).build();
		}
		
		/** Read item ID item from {@link Uri}. **/
		public static String getTagId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}
	
	public static class Files implements FilesColumns, BaseColumns, SyncColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_FILES).build();

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.timesheet.file";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.timesheet.file";

		public static final String PROJECT_ID = "project_id";
		
		/**
		 * Puts the most recently created files first.
		 */
		public static final String DEFAULT_SORT = FILE_CREATED+" DESC";

		/**
		 * Build File Uri.
		 */
		public static Uri buildFileUri(String fileUuid) {
			return CONTENT_URI.buildUpon().appendPath(fileUuid).build();
		}
		
		/** Read item ID item from {@link Uri}. **/
		public static String getFileId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}
	
	/**
	 * This class has only a directory URI and MIME types, with no id builder or reader. Its sort
	 * clause qualifies task_uuid with the "tasktag." prefix because the joined tables share these
	 * names.
	 */
	public static class TaskTag implements TaskTagColumns, BaseColumns, SyncColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TASK_TAG).build();

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.timesheet.tasktag";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.timesheet.tasktag";

		/** "ORDER BY" clause. */
		public static final String DEFAULT_SORT = "tasktag."+TASK_ID+" ASC";
	}
	
	public static class Expenses implements ExpensesColumns, BaseColumns, SyncColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_EXPENSES).build();

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.timesheet.expense";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.timesheet.expense";
		

		public static final String TASK_ID = "task_id";
		/**
		 * Puts the latest expenses first; the "expenses." prefix requires the table to be named or
		 * aliased expenses.
		 */
		public static final String DEFAULT_SORT = "expenses."+EXPENSE_DATE+" DESC";

		/**
		 * Build Expense Uri.
		 */
		public static Uri buildExpenseUri(String expenseUuid) {
			// Builds expenses/<uuid>; the per-task list comes from Tasks.buildExpensesUri instead.
			return CONTENT_URI.buildUpon().appendPath(expenseUuid).build();
		}
		
		/** Read item ID item from {@link Uri}. **/
		public static String getExpenseId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}
	
	public static class SearchSuggest {
		/**
		 * Content {@link Uri} for search suggestions.
		 */
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SEARCH_SUGGEST).build();
		/**
		 * This class has no SyncColumns or BaseColumns. Its path equals SearchManager's standard
		 * suggestion query path, and the sort orders suggestion text case-insensitively through
		 * SQLite's NOCASE collation.
		 */
		public static final String DEFAULT_SORT = SearchManager.SUGGEST_COLUMN_TEXT_1+" COLLATE NOCASE ASC";
	}
}
