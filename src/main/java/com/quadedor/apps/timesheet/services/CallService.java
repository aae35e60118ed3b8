/*
 * Logs the newest call-log row each time the call log changes while the service runs. onCreate
 * registers a ContentObserver on the call log URI and onDestroy unregisters it, so the two calls
 * must pair; a static field holds the observer between them.
 */
package com.quadedor.apps.timesheet.services;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.util.Log;

public class CallService extends Service {
	private static final String TAG = "CallService";
	private static CallLogObserver observer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// The Handler binds to the thread running onCreate, so onChange runs on that thread.
		observer = new CallLogObserver(new Handler());
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false, observer);
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
	}

	class CallLogObserver extends ContentObserver {

		public CallLogObserver(Handler handler) {
			super(handler);
		}

		@Override
		public boolean deliverSelfNotifications() {
			return false;
		}
		
		@Override
		public void onChange(boolean selfChange) {
			// logs the most recent call log entry
			Cursor c = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
			// moveToLast picks the final row in the provider's default order; an empty log logs
			// nothing.
			if (c.moveToLast()) {
				Log.i(TAG, "Time: " + DateUtils.formatDateTime(CallService.this, c.getLong(c.getColumnIndex(CallLog.Calls.DATE)), DateUtils.FORMAT_SHOW_TIME));
				Log.i(TAG, "Number: " + c.getString(c.getColumnIndex(CallLog.Calls.NUMBER)));
				Log.i(TAG, "Type: " +c.getString(c.getColumnIndex(CallLog.Calls.TYPE)));
			}
			c.close();
		}
	}
}
