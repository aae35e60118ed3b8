/*
 * Mutable holder for one break: its content Uri, start and end times as longs, and a deleted flag
 * that starts false and changes only through setDeleted; nothing checks that start precedes end.
 */
package com.quadedor.apps.timesheet.utils;

import android.net.Uri;

public class BreakHelper {
	private Uri mBreakUri;
	private long mBreakStart;
	private long mBreakEnd;
	private boolean deleted = false;
	
	public BreakHelper(Uri mBreakUri, long mBreakStart, long mBreakEnd) {
		this.mBreakUri = mBreakUri;
		this.mBreakStart = mBreakStart;
		this.mBreakEnd = mBreakEnd;
	}

	public Uri getmBreakUri() {
		return mBreakUri;
	}

	public void setmBreakUri(Uri mBreakUri) {
		this.mBreakUri = mBreakUri;
	}

	public long getmBreakStart() {
		return mBreakStart;
	}

	public void setmBreakStart(long mBreakStart) {
		this.mBreakStart = mBreakStart;
	}

	public long getmBreakEnd() {
		return mBreakEnd;
	}

	public void setmBreakEnd(long mBreakEnd) {
		this.mBreakEnd = mBreakEnd;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
