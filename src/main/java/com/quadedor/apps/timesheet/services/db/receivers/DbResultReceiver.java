/*
 * Turns a ResultReceiver callback into a simpler listener call. onReceiveResult reduces the
 * integer code to a success flag and takes an optional id string from the bundle, then passes both
 * to the listener registered with setListener.
 */
package com.quadedor.apps.timesheet.services.db.receivers;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class DbResultReceiver extends ResultReceiver {

	public ResultListener listener;

	/**
	 * The handler passed here decides which thread onReceiveResult runs on.
	 */
	public DbResultReceiver(Handler handler) {
		super(handler);
    }

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	@Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

    	// Results that arrive before setListener is called are dropped.
    	if (listener != null) {

			String itemId = null;

            boolean hasResultData = (resultData != null);
            if (hasResultData && resultData.containsKey("result_id")) {
				itemId = resultData.getString("result_id") != null ? resultData.getString("result_id") : null;
			}

      		// Only code 1 counts as success, so 0 or -1 gives false; itemId stays null when the
      		// bundle is null or has no result_id.
      		listener.onResult(resultCode == 1, itemId);
		}
    }

	public interface ResultListener {
		void onResult(boolean success, String resultId);
	}

}
