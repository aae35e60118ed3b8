/*
 * Builds a screen that exports timesheet tasks to an XLS, CSV or XML file and shares the result.
 * onActivityCreated wires the views, restores the saved type and period choices and starts a
 * loader whose project rows fill the project spinner in onLoadFinished. The period spinner drives
 * setTime, which fills the shared mFrom and mTo fields. The export button starts ExportAsyncTask.
 * Its background step finishes the range, queries the tasks, turns them into ExportItem rows with
 * createItems, writes the file and records it through saveFile, and then the UI step shares that
 * record or shows a toast.
 */
package com.quadedor.apps.timesheet.fragments.export;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.main.MainFragmentActivity;
import com.quadedor.apps.timesheet.activities.settings.SettingsExport;
import com.quadedor.apps.timesheet.activities.settings.SettingsExportFieldsActivity;
import com.quadedor.apps.timesheet.adapters.BreakAdapter;
import com.quadedor.apps.timesheet.adapters.ExpenseAdapter;
import com.quadedor.apps.timesheet.adapters.NoteAdapter;
import com.quadedor.apps.timesheet.adapters.ProjectAdapter;
import com.quadedor.apps.timesheet.adapters.TaskAdapter;
import com.quadedor.apps.timesheet.db.TimesheetContract;
import com.quadedor.apps.timesheet.db.TimesheetDatabase;
import com.quadedor.apps.timesheet.fragments.BaseFragment;
import com.quadedor.apps.timesheet.utils.BreakHelper;
import com.quadedor.apps.timesheet.utils.ExportItem;
import com.quadedor.apps.timesheet.utils.ExportUtils;
import com.quadedor.apps.timesheet.utils.TagDialogUtils;
import com.quadedor.apps.timesheet.utils.TimesheetIntents;
import com.quadedor.apps.timesheet.utils.TimesheetUtils;
import com.quadedor.apps.timesheet.views.DateTimeRangeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the current choices (project id, type code, period code, date range) in fields that the
 * spinner listeners write and the export task reads.
 */
public class ExportFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id for the single loader this fragment runs; restartLoader in setProjectSelection must use
     * the same id so the project list is rebuilt rather than a second loader being started.
     */
    private static final int PROJECT_LOADER = 0;
    private LinearLayout mExportView;
    private LinearLayout mExportViewEmpty;
    private Spinner mProjectsSpinner;
    private Spinner mTypeSpinner;
    private Spinner mPeriodSpinner;
    private DateTimeRangeView mDateTimeRangeView;
    private Button mExportButton;
    private Button mExportedFields;
    private Button mCreateButton;
    private FragmentActivity mContext;
    private SharedPreferences mPreferences;
    /**
     * mFrom and mTo are written on the UI thread by setTime and then finished and read on the
     * background thread by ExportAsyncTask.
     */
    private Time mFrom;
    private Time mTo;
    /**
     * Id of the project to export, where "0" means all projects; it is replaced by the intent
     * extra in onActivityCreated and then by every project spinner selection.
     */
    private String mProjectId = "0";
    private int mTypeId;
    private int mPeriodId;
    private ArrayAdapter<SpinnerItem> mAdapter;
    private Intent mIntent;
    private Cursor mProjectsCursor;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the content URI of the file record inserted by the last export; the background step
     * writes it and onPostExecute reads it to choose between sharing and an error toast.
     */
    public Uri mFileUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_export, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((MainFragmentActivity) getActivity()).setExportFragmentTag(getTag());

        mContext = getActivity();
        mIntent = mContext.getIntent();
        // Sets the project to preselect once the project list loads; onLoadFinished compares each
        // project id with this value.
        mProjectId = mIntent.getStringExtra("com.quadedor.apps.timesheet.EXTRA_PROJECT_ID");

        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        mExportView = (LinearLayout) getView().findViewById(R.id.export_view);
        mExportViewEmpty = (LinearLayout) getView().findViewById(R.id.export_nothing);
        mProjectsSpinner = (Spinner) getView().findViewById(R.id.spinner_export);
        mTypeSpinner = (Spinner) getView().findViewById(R.id.spinner_type);
        mPeriodSpinner = (Spinner) getView().findViewById(R.id.spinner_period);
        mDateTimeRangeView = (DateTimeRangeView) getView().findViewById(R.id.datetimerange);
        mExportButton = (Button) getView().findViewById(R.id.btn_export);
        mExportedFields = (Button) getView().findViewById(R.id.btn_exported_fields);
        mCreateButton = (Button) getView().findViewById(R.id.btn_create);
        mTypeSpinner.setOnItemSelectedListener(new TypeSelectedListener());
        mPeriodSpinner.setOnItemSelectedListener(new PeriodSelectedListener());
        mExportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                export();
            }
        });
        mExportedFields.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(mContext, SettingsExportFieldsActivity.class));
            }
        });
        mCreateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimesheetIntents.goToCreateProject(mContext);
            }
        });

        // The saved choices are stored as strings and parsed to ints here, so they must be
        // numeric. The listeners are called after the selection is set and copy the matching row
        // id into mTypeId and mPeriodId.
        mTypeSpinner.setSelection(Integer.valueOf(mPreferences.getString("export_type", "0")));
        mPeriodSpinner.setSelection(Integer.valueOf(mPreferences.getString("export_period", "0")));

        mDateTimeRangeView.setTimeVisible(false);
        mFrom = new Time();
        mTo = new Time();
        // Both ends start at the current time so that setTime has valid fields to change, even
        // before the period listener first runs.
        mFrom.setToNow();
        mTo.setToNow();
        // Computes an initial range from the restored period, because the export needs mFrom and
        // mTo even if the listener has not run yet.
        setTime(mPeriodSpinner.getSelectedItemPosition());

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Processing...");
        // The dialog is built once here and reused by every export run, which shows it in
        // onPreExecute and dismisses it in onPostExecute.
        mProgressDialog.setCancelable(true);
        setHasOptionsMenu(true);
        // Starts the project query. Its result arrives in onLoadFinished, which fills the spinner
        // and turns the export button on or off.
        getLoaderManager().initLoader(PROJECT_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries all projects with the spinner projection, in the order TimesheetUtils gives for
        // the user's sorting setting. onLoadFinished reads columns 1, 2 and 3 of this projection.
        CursorLoader loader = new CursorLoader(mContext, TimesheetContract.Projects.CONTENT_URI,
                ProjectAdapter.ProjectSpinnerQuery.PROJECTION, null, null,
                TimesheetUtils.getProjectSorting(mContext));
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mProjectsCursor = data;
        // Position 0 is the "all projects" entry
        int i = 1;
        int selected = 0;
        // An empty cursor skips the spinner setup and shows the empty view with the export button
        // disabled, so no export can start without a project.
        if (mProjectsCursor.moveToFirst()) {
            String taskI;
            List<SpinnerItem> spinnerArray = new ArrayList<SpinnerItem>();
            SpinnerItem si = new SpinnerItem(getString(R.string.spinner_all), "0");
            spinnerArray.add(si);
            do {
                // A non-empty column 3 is added to the label in parentheses. For example,
                // "Website" with "ACME" becomes "Website (ACME)", and with "" it becomes "Website
                // " with a trailing space.
                if (mProjectsCursor.getString(3).equals("")) {
                    taskI = "";
                } else {
                    taskI = "(" + mProjectsCursor.getString(3) + ")";
                }
                taskI = mProjectsCursor.getString(2) + " "
                        + taskI;
                SpinnerItem sl = new SpinnerItem(taskI, mProjectsCursor.getString(1));
                spinnerArray.add(sl);
                // i counts list positions from 1 because position 0 holds the "all" item. If the
                // third project matches mProjectId, selected becomes 3; if none match, selected
                // stays 0 and "all" is selected.
                if (mProjectsCursor.getString(1).equals(mProjectId)) selected = i;
                i++;
            } while (mProjectsCursor.moveToNext());
            mAdapter = new ArrayAdapter<SpinnerItem>(mContext, android.R.layout.simple_spinner_item,
                    spinnerArray);
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mProjectsSpinner.setAdapter(mAdapter);
            // The listener is attached before setSelection, so the selection it reports updates
            // mProjectId to the id of the chosen item.
            mProjectsSpinner.setOnItemSelectedListener(new ItemSelectedListener());
            mProjectsSpinner.setSelection(selected);
            mExportView.setVisibility(View.VISIBLE);
            mExportViewEmpty.setVisibility(View.GONE);
            mExportButton.setEnabled(true);

        } else {
            mExportView.setVisibility(View.GONE);
            mExportViewEmpty.setVisibility(View.VISIBLE);
            mExportButton.setEnabled(false);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {


    }

    /**
     * Select the given project and reload the project list.
     */
    public void setProjectSelection(String projectId) {
        mProjectId = projectId;
        getLoaderManager().restartLoader(PROJECT_LOADER, null, this);
    }

    /**
     * Start export process
     */
    public void export() {
        ExportAsyncTask mExportAsyncTask = new ExportAsyncTask();
        mExportAsyncTask.execute();
    }

    /**
     * Save a entry in the database after export
     */
    private Uri saveFile(String path, String project_id, String project_name, long now, int type,
            long start_date, long end_date) {
        final ContentValues values = new ContentValues();
        values.put("project_id", project_id);
        values.put("file_path", path);
        values.put("file_start_date", start_date);
        values.put("file_end_date", end_date);
        values.put("file_type", type);
        values.put("file_created", now);
        Uri uri = mContext.getContentResolver().insert(TimesheetContract.Files.CONTENT_URI, values);
        return uri;
    }

    /**
     * Calculates the start and end time.
     */
    private void setTime(final int period) {
        int firstWeekDay = Integer
                .parseInt(mPreferences.getString("weekday", "0"));
        mFrom.setToNow();
        mTo.setToNow();
        mFrom.second = 0;
        mTo.second = 0;
        switch (period) {
            case 0: // Day
                break;
            case 1: // Week
                // weekDay runs from 0 (Sunday) to 6, and the preference is the first day of the
                // week in the same numbering. For example, if today is Wednesday (3) and the week
                // starts Monday (1), diff is 2, so mFrom goes back to Monday. If today is Sunday
                // (0), diff is -1 and becomes 6.
                int diff = (mFrom.weekDay % 7 - firstWeekDay);
                if (diff < 0) diff = 7 + diff;
                mFrom.monthDay = mFrom.monthDay - diff;
                break;
            case 2: // Month
                mFrom.monthDay = 1;
                break;
            case 3: // Yesterday
                mFrom.monthDay--;
                mTo.monthDay--;
                break;
            case 4: // Last Week
                int lastWeekDiff = (mFrom.weekDay % 7 - firstWeekDay);
                if (lastWeekDiff < 0) lastWeekDiff = 7 + lastWeekDiff;
                // Continuing that Wednesday example, mFrom goes back 9 days to the previous Monday
                // and mTo goes back 3 days to the Sunday just before this week.
                mFrom.monthDay = mFrom.monthDay - (lastWeekDiff + 7);
                mTo.monthDay = mTo.monthDay - (lastWeekDiff + 1);
                break;
            case 5: // Last 4 Weeks
                int lastWeeksDiff = (mFrom.weekDay % 7 - firstWeekDay);
                if (lastWeeksDiff < 0) lastWeeksDiff = 7 + lastWeeksDiff;
                // The end is the same as for last week, and the start is pushed back three more
                // weeks, so the range covers four whole weeks ending before the current week.
                mFrom.monthDay = mFrom.monthDay - (lastWeeksDiff + 28);
                mTo.monthDay = mTo.monthDay - (lastWeeksDiff + 1);
                break;
            case 6: // Last Month
                // mFrom becomes the first day of the previous month and mTo the first day of the
                // current month. doInBackground then sets mTo to 00:00 for period 6, so the
                // current month's first day is left out.
                mFrom.month = mFrom.month - 1;
                mFrom.monthDay = 1;
                mTo.monthDay = 1;
                break;
            // Covers 1 January to 31 December of the previous year.
            case 7: // Last Year
                mFrom.year--;
                mFrom.month = 0;
                mFrom.monthDay = 1;
                mTo.year--;
                mTo.month = 11;
                mTo.monthDay = 31;
                break;
            case 8: // Manually choose timerange
                // For the manual modes the range view is shown with the current dates. The real
                // bounds are read back from the view when the export runs, not from mFrom and mTo.
                mDateTimeRangeView.setVisibility(View.VISIBLE);
                mDateTimeRangeView.setSingleDate(false);
                mDateTimeRangeView.setTimeVisible(false);
                mDateTimeRangeView.setRange(mFrom, mTo);
                break;
            case 9: // Manually choose date
                mDateTimeRangeView.setVisibility(View.VISIBLE);
                mDateTimeRangeView.setSingleDate(true);
                mDateTimeRangeView.setRange(mFrom, mTo);
                break;
            default:
                // Any other code moves the range to yesterday, as case 3 does. For code 10,
                // doInBackground ignores the range and queries all tasks.
                mFrom.monthDay--;
                mTo.monthDay--;
                break;
        }
    }

    /**
     * Fill ExportItem with relevant information
     *
     * @param c cursor over the tasks to export
     * @return items
     */
    public List<ExportItem> createItems(Cursor c) {
        List<ExportItem> items = new ArrayList<ExportItem>();
        ExportItem current;
        // When this preference is on and a task has breaks, the task is split into separate
        // working segments around its breaks instead of being exported as one row.
        boolean splitBreaks = mPreferences.getBoolean("export_split", false);
        TimesheetDatabase dbHelper = new TimesheetDatabase(mContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        while (c.moveToNext()) {
            Cursor break_c = db.query("breaks", BreakAdapter.BreakQuery.PROJECTION, "task_id=?",
                    new String[]{c.getString(1)}, null, null, null);
            List<BreakHelper> breaks = new ArrayList<BreakHelper>();
            while (break_c.moveToNext()) {
                breaks.add(new BreakHelper(TimesheetContract.Breaks
                        .buildBreakUri(break_c.getString(1)), break_c
                        .getLong(2), break_c
                        .getLong(3)));
            }
            break_c.close();

            String tags = "";
            StringBuilder temp = new StringBuilder("");
            Cursor tagsCursor = db.query("task_tag LEFT OUTER JOIN tags ON tags.tag_uuid = task_tag.tag_uuid",
                    TagDialogUtils.QualifiedTaskTagQuery.PROJECTION, "task_uuid=?",
                    new String[]{c.getString(1)}, null, null, null);

            while (tagsCursor.moveToNext()) {
                temp.append(tagsCursor.getString(3));
                temp.append(", ");
            }
            tagsCursor.close();
            // Each text gets a ", " after every entry, and the last two characters are removed.
            // When there are no rows, the builder stays empty and the field stays "". For example,
            // tags "a" and "b" give "a, b".
            if (temp.length() >= 2) {
                tags = temp.toString().substring(0, temp.length() - 2);
            }

            String notes = "";
            temp = new StringBuilder("");
            Cursor note_c = db.query("notes", NoteAdapter.NoteQuery.PROJECTION, "task_id=?",
                    new String[]{c.getString(1)}, null, null, null);
            while (note_c.moveToNext()) {
                temp.append(note_c.getString(3));
                temp.append(", ");
            }
            note_c.close();
            if (temp.length() >= 2) {
                notes = temp.toString().substring(0, temp.length() - 2);
            }

            String expensesName = "";
            temp = new StringBuilder("");
            Cursor expense_c = db.query("expenses", ExpenseAdapter.ExpenseQuery.PROJECTION, "task_id=?",
                    new String[]{c.getString(1)}, null, null, null);
            while (expense_c.moveToNext()) {
                // Each expense is written as column 4 followed by column 2 in parentheses, such as
                // "Taxi (12.50)", and the entries are joined with ", ".
                temp.append(expense_c.getString(4));
                temp.append(" (");
                temp.append(expense_c.getString(2));
                temp.append(")");
                temp.append(", ");
            }
            expense_c.close();
            if (temp.length() >= 2) {
                expensesName = temp.toString().substring(0, temp.length() - 2);
            }

            int split_size = breaks.size();
            if (!splitBreaks || split_size <= 0) {
                current = new ExportItem();
                current.taskID = c.getString(1);
                current.date = c.getLong(2);
                current.start = c.getLong(2);
                current.end = c.getLong(3);
                current.duration = c.getLong(11);
                // In the single-row case, duration comes from column 11 and durationRel subtracts
                // the break total in column 5. The breaks field keeps that total.
                current.durationRel = current.duration - c.getLong(5);
                current.breaks = c.getLong(5);
                current.description = c.getString(8);
                current.project = c.getString(15);
                current.employer = c.getString(17);
                current.location = c.getString(10);
                current.number = c.getInt(7);
                current.salary = c.getDouble(12);
                current.expense = c.getDouble(6);
                current.expenseDescription = expensesName;
                current.notes = notes;
                current.tags = tags;
                items.add(current);
            } else {
                for (int i = 0; i < split_size; i++) {
                    current = new ExportItem();
                    current.taskID = c.getString(1);
                    current.breaks = 0;
                    current.description = c.getString(8);
                    current.project = c.getString(15);
                    current.employer = c.getString(17);
                    current.location = c.getString(10);
                    current.number = c.getInt(7);
                    // With n breaks the task becomes n + 1 segments, and each one gets an equal
                    // share of the salary. For example, a task from 9:00 to 17:00 with breaks
                    // 12:00–12:30 and 15:00–15:15 gives 9:00–12:00, 12:30–15:00 and 15:15–17:00,
                    // each with one third of the salary.
                    current.salary = c.getDouble(12) / (split_size + 1);
                    current.expense = 0;
                    current.notes = notes;
                    current.tags = tags;
                    // Only the first segment carries the task's expense amount and the expense
                    // text, so totals summed over the segments are not counted more than once.
                    if (i == 0) {
                        current.date = c.getLong(2);
                        current.start = c.getLong(2);
                        current.end = breaks.get(i).getmBreakStart();
                        current.expense = c.getDouble(6);
                        current.expenseDescription = expensesName;
                    } else if (i < breaks.size() && i > 0) {
                        current.date = breaks.get(i - 1).getmBreakEnd();
                        current.start = breaks.get(i - 1).getmBreakEnd();
                        current.end = breaks.get(i).getmBreakStart();
                    }
                    // The duration of a split segment is just its end minus its start, and breaks
                    // is 0, because the break time falls between segments.
                    current.durationRel = current.end - current.start;
                    current.duration = current.end - current.start;
                    items.add(current);
                }
                // The final segment runs from the end of the last break to the task end, but it
                // keeps the task's start time as its date, not the time of the break.
                current = new ExportItem();
                current.taskID = c.getString(1);
                current.breaks = 0;
                current.description = c.getString(8);
                current.project = c.getString(15);
                current.employer = c.getString(17);
                current.location = c.getString(10);
                current.number = c.getInt(7);
                current.salary = c.getDouble(12) / (split_size + 1);
                current.expense = 0;
                current.notes = notes;
                current.tags = tags;
                current.date = c.getLong(2);
                current.start = breaks.get(breaks.size() - 1).getmBreakEnd();
                current.end = c.getLong(3);
                current.durationRel = current.end - current.start;
                current.duration = current.end - current.start;
                items.add(current);
            }

        }
        // The task cursor passed in is closed here, which is why the export task's finally block
        // checks isClosed before closing it.
        db.close();
        c.close();
        return items;
    }

    //
    // ActionBar --------------------------------------------------------------------
    //
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.export_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home: // Back
                TimesheetIntents.goToProjects(mContext);
                result = true;
                break;

            case R.id.menu_export_settings: // Export settings
                Intent mSettingsIntent = new Intent(mContext, SettingsExport.class);
                mContext.startActivity(mSettingsIntent);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    //
    // AsyncTask -------------------------------------------------------------------
    //


    /**
     * Task which exports data asynchronous
     */
    public class ExportAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            Boolean done;
            Cursor c = null;
            try {
                // Period 8 takes both ends from the range view. Period 9 takes one date and copies
                // it so that mFrom and mTo are separate objects.
                if (mPeriodId == 8) {
                    mFrom = mDateTimeRangeView.getFromTime();
                    mTo = mDateTimeRangeView.getToTime();
                } else if (mPeriodId == 9) {
                    mFrom = mDateTimeRangeView.getSingleDate();
                    mTo = new Time(mFrom);
                }

                // The start always begins at 00:00. The end normally stretches to 23:59 so its
                // whole day is included, except for last month, whose end is the first day of the
                // current month at 00:00.
                mFrom.hour = 0;
                mFrom.minute = 0;
                if (mPeriodId == 6) {
                    mTo.hour = 0;
                    mTo.minute = 0;
                } else {
                    mTo.hour = 23;
                    mTo.minute = 59;
                }

                long start = mFrom.toMillis(true);
                long end = mTo.toMillis(true);
                Uri tasks_uri = TimesheetContract.Tasks.buildTasksBetweenDirUri(start, end);
                // Code 10 drops the date bounds and exports every task. The start and end computed
                // above are still saved with the file record.
                if (mPeriodId == 10) {
                    tasks_uri = TimesheetContract.Tasks.CONTENT_URI;
                }

                String project_name = "Timesheet";
                // A specific project filters the query by project_id and names the file after the
                // project with every character outside A–Z, a–z and 0–9 removed. For example, "My
                // Project #2" gives "MyProject2". The "all" choice keeps "Timesheet".
                if (!"0".equals(mProjectId)) {
                    c = mContext.getContentResolver().query(tasks_uri,
                            TaskAdapter.TaskQuery.PROJECTION, "project_id = ?",
                            new String[]{mProjectId}, "task_start ASC, task_end ASC"
                    );
                    project_name = TimesheetUtils.getProjectNameById(
                            mProjectId,
                            mContext);
                    project_name = project_name.replaceAll("[^a-zA-Z0-9]", "");
                } else {
                    c = mContext.getContentResolver().query(tasks_uri,
                            TaskAdapter.TaskQuery.PROJECTION, null, null,
                            "task_start ASC, task_end ASC");
                }
                if (c.getCount() > 0) {
                    // The same timestamp is used in the file name (for example
                    // "Timesheet_<millis>.csv") and as the created time of the file record.
                    long now = System.currentTimeMillis();
                    String path;
                    switch (mTypeId) {
                        case 0: // XLS
                            path = project_name + "_" + now + ".xls";
                            ExportUtils
                                    .exportXLS(mContext, createItems(c), path
                                    );
                            break;
                        case 1: // CSV
                            char sep = ';';
                            String sep_pref = mPreferences
                                    .getString(
                                            "export_separator",
                                            "0");
                            // A stored separator of "0" selects a comma, and any other value keeps
                            // the semicolon.
                            if (sep_pref.equals("0")) {
                                sep = ',';
                            }
                            path = project_name + "_" + now + ".csv";
                            ExportUtils.exportCSV(mContext, createItems(c),path, sep);
                            break;
                        case 2: // XML
                            path = project_name + "_" + now + ".xml";
                            ExportUtils
                                    .exportXML(mContext, createItems(c), path);
                            break;
                        default:
                            path = project_name + "_" + now + ".xls";
                            ExportUtils
                                    .exportXLS(mContext, createItems(c), path
                                    );
                            break;
                    }
                    mFileUri = saveFile(path, mProjectId, project_name, now, mTypeId,
                            start, end);
                    done = true;
                } else {
                    done = false;
                }
            } catch (Exception e) {
                mFileUri = null;
                done = true;
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
            return done;
        }

        @Override
        protected void onPostExecute(final Boolean done) {
            super.onPostExecute(done);
            mProgressDialog.dismiss();
            // true with a URI shares the file, true without a URI reports an error, and false
            // reports that no tasks matched.
            if (done) {
                if (mFileUri != null) {
                    TimesheetIntents.sendTo(mContext, mFileUri);
                } else {
                    Toast.makeText(mContext,
                            R.string.error,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext,
                        R.string.toast_export_no_tasks,
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    //
    // Item Selected Listeners -----------------------------------------------------
    //
    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * Converts the spinner position into the chosen SpinnerItem's id, so choosing "all" sets
         * mProjectId back to "0".
         */
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            SpinnerItem item = mAdapter.getItem(pos);
            mProjectId = item.getId();
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    public class PeriodSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // The range view is hidden for every period, and setTime shows it again only for codes
            // 8 and 9.
            mPeriodId = (int) id;
            mDateTimeRangeView.setVisibility(View.GONE);
            setTime(mPeriodId);
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    public class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // The row id becomes the file type code that doInBackground switches on: 0 is XLS, 1
            // is CSV, 2 is XML, and anything else falls back to XLS.
            mTypeId = (int) id;
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    //
    // Helper
    //
    private class SpinnerItem {
        private String name;
        private String id;

        public SpinnerItem(String strName, String strId) {
            this.name = strName;
            this.id = strId;
        }

        public String getId() {
            return this.id;
        }

        /**
         * ArrayAdapter shows each item's toString, so this label is the text the user sees in the
         * spinner.
         */
        public String toString() {
            return this.name;
        }
    }
}
