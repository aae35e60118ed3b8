package com.quadedor.apps.timesheet.fragments.todo;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.ProjectSpinnerQuery;
import com.quadedor.apps.timesheet.db.queries.TodoQuery;
import com.quadedor.apps.timesheet.services.db.DbService;
import com.quadedor.apps.timesheet.services.db.receivers.DbResultReceiver;

import adapters.ProjectSpinnerAdapter;
import contract.ProjectUris;
import dialogs.ConfirmDialogFragment;
import fragments.BaseFragment;
import prefs.PreferenceStore;
import util.StringUtils;

public class TodoEditFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	public Intent intent;

	public PreferenceStore preferences;
	
	/**
	 * Kept across the asynchronous loads; selectProject applies it to the spinner once the adapter
	 * has rows, and the spinner listener overwrites it on each selection.
	 */
	public String projectId = null;
	public String todoId = "";

	public String action;
	public Uri dataUri;

	public Spinner projectSpinner;

	public ProjectSpinnerAdapter projectAdapter;

	public EditText nameField;
	public EditText descriptionField;
	public Spinner statusSpinner;
	public Bundle savedState;

	public TodoEditFragment() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		projectSpinner = (Spinner) view.findViewById(R.id.spinner_project);

		nameField = (EditText) view.findViewById(R.id.name_value);
		descriptionField = (EditText) view.findViewById(R.id.description_value);

		statusSpinner = (Spinner) view.findViewById(R.id.spinner_status);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		intent = requireActivity().getIntent();
		action = intent.getAction();
		dataUri = orDefaultUri(intent.getData());
		
		savedState = savedInstanceState;

		preferences = PreferenceStore.getInstance(requireActivity());

		setHasOptionsMenu(true);
		
		setupProjectSpinner();

		if (Intent.ACTION_EDIT.equals(action)) {
			// Load todo offline
			mActionBar.setTitle(R.string.edit_todo);
			LoaderManager.getInstance(this).initLoader(0, null, this);
		} else {
			// Load Project List
			mActionBar.setTitle(R.string.new_todo);
			// Runs before restoreState, so a projectId from saved state replaces this default.
			loadDefaultProject();
			
			if (savedState != null) {
				restoreState(savedState);
			}
			
			LoaderManager.getInstance(this).initLoader(1, null, this);
		}

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("todo_id", todoId);
		outState.putString("todo_project", projectId);
		outState.putString("todo_name", nameField.getText().toString());
		outState.putString("todo_description", descriptionField.getText().toString());
		outState.putInt("todo_status", statusSpinner.getSelectedItemPosition());

		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_todo_edit, container, false);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (Intent.ACTION_EDIT.equals(action)) {
			inflater.inflate(R.menu.menu_edit, menu);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_delete:
			// Show Confirm Delete Todo Dialog
			ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(R.string.delete, R.string.alert_todo_delete, 1, todoId);
			dialog.show(requireActivity().getSupportFragmentManager(), "deleteDialog");
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader;

		switch (id) {
		case 0:
			// Load Todo from Cache
			loader = LoaderUtils.getTodoEditCursorLoader(requireActivity(), dataUri, TodoQuery.PROJECTION);
			break;
		case 1:
			loader = LoaderUtils.getProjectSortedCursorLoader(requireActivity(), ProjectSpinnerQuery.PROJECTION, getProjectSelection());
			break;
		default:
			loader = LoaderUtils.getTodoEditCursorLoader(requireActivity(), dataUri, TodoQuery.PROJECTION);
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Returns without touching any views when getHostActivity() gives null.
		if (getHostActivity() == null) {
			return;
		}

		switch (loader.getId()) {
		case 0:
			onTodoLoaded(cursor);
			break;
		case 1:
			onProjectsLoaded(cursor);
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	public final void onProjectsLoaded(Cursor cursor) {
		// A null or empty project list finishes the activity, because saveTodo refuses to save
		// without a project.
		if (cursor != null && cursor.getCount() > 0) {
			// Set Project List
			projectAdapter.swapCursor(cursor);
			// Applies the stored projectId again now that the adapter has rows to match against.
			selectProject(projectId);
		} else {
			// Finish Activity
			requireActivity().finish();
		}
	}

	public final void onTodoLoaded(Cursor cursor) {
		if (cursor != null && cursor.moveToFirst()) {

			// When isStale() is true the result is dropped and the project loader is not started.
			if (isStale()) {
				return;
			}

			// After a configuration change the saved edits take precedence over the stored row.
			if (savedState != null) {
				restoreState(savedState);
			} else {
				populateFields(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5));
			}

			// Load project List
			LoaderManager.getInstance(this).initLoader(1, null, this);

		} else {
			// No todo found - finish
			requireActivity().finish();
		}
	}

	public final void restoreState(Bundle savedInstanceState) {
		this.populateFields(savedInstanceState.getString("todo_id"), savedInstanceState.getString("todo_project"), savedInstanceState.getString("todo_name"), savedInstanceState.getString("todo_description"),
				savedInstanceState.getInt("todo_status"));
	}

	/**
	 * Clears both text fields before appending, so each ends up holding exactly the given value,
	 * with null shown as empty. If the adapter is still empty, as during a restore before loader 1
	 * finishes, selectProject only records projectId.
	 */
	public final void populateFields(String id, String projectId, String name, String description, int status) {
		this.todoId = id;
		this.projectId = projectId;

		nameField.setText("");
		descriptionField.setText("");
		
		selectProject(projectId);

		// The status number is used directly as a spinner position.
		statusSpinner.setSelection(status);

		nameField.append(StringUtils.nullToEmpty(name));
		descriptionField.append(StringUtils.nullToEmpty(description));
	}

	public final void setupProjectSpinner() {
		projectAdapter = new ProjectSpinnerAdapter(requireActivity());
		projectSpinner.setAdapter(projectAdapter);
		// Each selection copies the chosen row's project id into projectId.
		projectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Cursor projectCursor = (Cursor) projectAdapter.getItem(position);
				if (projectCursor != null) {
					setProjectFromCursor(projectCursor);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public final String getProjectSelection() {
		String projectSelection = "";
		if (Intent.ACTION_INSERT.equals(action)) {
			projectSelection += "project_status = 0 AND ";
		}
		projectSelection += "timesheet_projects.deleted = 0 ";
		return projectSelection;
	}
	
	public final void loadDefaultProject() {
		if (ProjectUris.TODOS.equals(dataUri)) {
			projectId = preferences.getString("pref_timer_default_project", null);
		} else {
			projectId = ProjectUris.getIdFromUri(dataUri);
		}
	}

	public final void setProjectFromCursor(Cursor projectCursor) {
		// Column 1 of the project cursor holds the project id, the same column that selectProject
		// and getSelectedProjectId read.
		projectId = projectCursor.getString(1);
	}

	public final void selectProject(String projectId) {
		this.projectId = projectId;

		final int count = projectAdapter.getCount();
		// Linear search over the adapter rows; with no match, or a null projectId, the spinner
		// selection stays as it was.
		for (int i = 0; i < count; i++) {
			Cursor item = (Cursor) projectAdapter.getItem(i);
			if (item.getString(1).equals(this.projectId)) {
				projectSpinner.setSelection(i);
				return;
			}
		}
	}

	public final Uri orDefaultUri(Uri uri) {
		if (uri == null) {
			return ProjectUris.TODOS;
		}
		return uri;
	}

	@Override
	public void saveTodo() {
		// The project comes from the spinner's current row, not from the projectId field.
		String projectId = getSelectedProjectId();
		String name = nameField.getText().toString();
		String description = descriptionField.getText().toString();

		// A project and a non-empty name are both required; the description may be empty.
		if (StringUtils.isNotEmpty(projectId) && StringUtils.isNotEmpty(name)) {
			final ContentValues values = new ContentValues();
			values.put("todo_project_id", projectId);
			values.put("todo_name", name);
			values.put("todo_description", description);
			values.put("todo_status", statusSpinner.getSelectedItemPosition());

			if (Intent.ACTION_INSERT.equals(action)) {
				// Create Todo in Cache
				DbService.insert(requireActivity(), dataUri, values, new DbResultReceiver(requireActivity()));
			} else {
				// Update Todo in Cache
				DbService.update(requireActivity(), dataUri, values, ProjectUris.getIdFromUri(dataUri), new DbResultReceiver(requireActivity()));
			}

		} else {
			// Show required project message
			Snackbar.make(requireView(), R.string.toast_required_project, Snackbar.LENGTH_SHORT).show();
		}
	}

	public final String getSelectedProjectId() {
		// The spinner reports -1 (AdapterView.INVALID_POSITION) when nothing is selected; the
		// upper bound keeps the position inside the current cursor.
		if (projectSpinner.getSelectedItemPosition() > -1 && projectSpinner.getSelectedItemPosition() < projectAdapter.getCount()) {
			Cursor projectCursor = (Cursor) projectAdapter.getItem(projectSpinner.getSelectedItemPosition());
			if (projectCursor != null) {
				return projectCursor.getString(1);
			}
		}

		return null;
	}
}
