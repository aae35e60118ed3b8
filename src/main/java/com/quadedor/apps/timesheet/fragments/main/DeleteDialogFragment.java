/*
 * Asks the user to confirm a deletion and performs it only when they answer yes. newInstance packs
 * title and message resource ids, a type code and the target URI into the fragment arguments.
 * onCreateDialog reads them back to build an alert, and its positive button calls deleteItem,
 * which uses the type code to choose a TimesheetDeleter routine.
 */
package com.quadedor.apps.timesheet.fragments.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.db.TimesheetDeleter;

public class DeleteDialogFragment extends DialogFragment {
	public static final String DIALOG_TITLE = "title";
	public static final String DIALOG_MESSAGE = "message";
	public static final String URI_TYPE = "type";
	public static final String DIALOG_URI = "uri";
	/**
	 * Type codes choose the deletion routine in deleteItem. The file, break, expense and note
	 * codes, single or plural, all use deleteUri; projects, tasks and tags have their own
	 * routines.
	 */
	public static final int PROJECT = 1;
	public static final int TASKS = 2;
	public static final int TASK = 3;
	public static final int FILES = 4;
	public static final int FILE = 5;
	public static final int BREAKS = 6;
	public static final int BREAK = 7;
	public static final int EXPENSES = 8;
	public static final int EXPENSE = 9;
	public static final int NOTES = 10;
	public static final int NOTE = 11;
	public static final int TAGS = 12;
	public static final int TAG = 13;

	public static DeleteDialogFragment newInstance(int title, int message, int type, Uri uri) {
		DeleteDialogFragment frag = new DeleteDialogFragment();
		Bundle args = new Bundle();
		args.putInt(DIALOG_TITLE, title);
		args.putInt(DIALOG_MESSAGE, message);
		args.putInt(URI_TYPE, type);
		// The URI is stored as a string and parsed back in deleteItem; a null uri throws here.
		args.putString(DIALOG_URI, uri.toString());
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Values come from the arguments set in newInstance, so the fragment should be created
		// through that method.
		int title = getArguments().getInt(DIALOG_TITLE);
		int message = getArguments().getInt(DIALOG_MESSAGE);
		final int type = getArguments().getInt(URI_TYPE);
		final String uriString = getArguments().getString(DIALOG_URI);

		// The negative button has a null listener, so it only closes the dialog.
		return new AlertDialog.Builder(getActivity()).setMessage(message).setCancelable(false).setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						deleteItem(type, uriString);
					}
				}).setNegativeButton(R.string.no, null).create();
	}

	public void deleteItem(int type, String uriString) {
		Uri uri = Uri.parse(uriString);
		// The activity supplies the Context passed to each TimesheetDeleter call.
		Context context = getActivity();
		// A type code not listed below matches no case, so nothing is deleted.
		switch (type) {
		case TASKS:
			TimesheetDeleter.deleteTasks(context, uri);
			break;
		case TASK:
			TimesheetDeleter.deleteTask(context, uri);
			break;
		case PROJECT:
			TimesheetDeleter.deleteProject(context, uri);
			break;
		// Plural and single codes share deleteUri, so the URI alone decides whether one row or a
		// whole collection goes.
		case FILES:
			TimesheetDeleter.deleteUri(context, uri);
			break;
		case FILE:
			TimesheetDeleter.deleteUri(context, uri);
			break;
		case BREAKS:
			TimesheetDeleter.deleteUri(context, uri);
			break;
		case BREAK:
			TimesheetDeleter.deleteUri(context, uri);
			break;
		case EXPENSES:
			TimesheetDeleter.deleteUri(context, uri);
			break;
		case EXPENSE:
			TimesheetDeleter.deleteUri(context, uri);
			break;
		case NOTES:
			TimesheetDeleter.deleteUri(context, uri);
			break;
		case NOTE:
			TimesheetDeleter.deleteUri(context, uri);
			break;
		case TAGS:
			TimesheetDeleter.deleteTags(context, uri);
			break;
		case TAG:
			TimesheetDeleter.deleteTag(context, uri);
			break;
		}
	}
}
