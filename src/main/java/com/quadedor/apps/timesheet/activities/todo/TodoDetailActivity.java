package com.quadedor.apps.timesheet.activities.todo;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BasePagerActivity;
import com.quadedor.apps.timesheet.db.content.LoaderUtils;
import com.quadedor.apps.timesheet.db.queries.TodoTitleQuery;

import details.DetailsFragment;

import f1.a_2;

import g1.c_2;

import prefs.PreferenceStore;

import tasks.TasksFragment;

import uris.ProjectUris;

import util.IntParser;

public class TodoDetailActivity extends BasePagerActivity implements a_2.a_3<Cursor> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabsEnabled(false);
        setSwipeEnabled(false);
        // Loader id 0 with this activity as the callback target; onCreateLoader and onLoadFinished
        // below serve it.
        a_2.b(this).c(0, null, this);
    }

    @Override
    public c_2<Cursor> onCreateLoader(int id, Bundle args) {
        return LoaderUtils.getTodoDetailCursorLoader(this, getIntent().getData(), TodoTitleQuery.PROJECTION);
    }

    @Override
    public void onLoadFinished(c_2<Cursor> loader, Cursor data) {
        // A null or empty cursor leaves the pager without tabs and the toolbar untouched.
        if (data != null && data.moveToFirst()) {
            String todoId = data.getString(1);
            String projectId = data.getString(2);
            String todoTitle = data.getString(4);
            setupTabs(projectId, todoId);
            setTodoTitles(todoTitle);
        }
    }

    @Override
    public void onLoaderReset(c_2<Cursor> loader) {
        // ignore
    }

    public final Bundle buildTasksArguments(String projectId, String todoId) {
        // Without a data URI there is nothing to derive the tasks URI from, so the tasks tab gets
        // null arguments.
        if (getIntent() == null || getIntent().getData() == null) {
            return null;
        }
        Uri uri = getIntent().getData();
        Bundle arguments = new Bundle();
        arguments.putString("tasks_uri", ProjectUris.tasksUri(uri).toString());
        arguments.putString("tasks_project_id", projectId);
        arguments.putString("tasks_todo_id", todoId);
        return arguments;
    }

    public final void setTodoTitles(String todoTitle) {
        toolbar.setTitle(getString(R.string.todo));
        toolbar.setSubtitle(todoTitle);
    }


    public final void setupTabs(String projectId, String todoId) {
        // The loader can deliver again when its data changes; this guard keeps the tabs from being
        // added twice.
        if (tabAdapter.getCount() == 0) {
            tabAdapter.addTab(DetailsFragment.class.getName(), getString(R.string.details), null);
            tabAdapter.addTab(TasksFragment.class.getName(), getString(R.string.tasks), buildTasksArguments(projectId, todoId));
            tabAdapter.build();
            // The default tab index is stored as a string preference and is "0" when unset, so the
            // details tab opens first.
            selectTab(IntParser.parseInt(PreferenceStore.of(this).getString("pref_appearance_default_todo_tab", "0")));
            tabLayout.setViewPager(viewPager);
        }
    }

    public final void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
