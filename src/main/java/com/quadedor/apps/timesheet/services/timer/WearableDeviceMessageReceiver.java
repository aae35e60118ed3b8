/*
 * Reacts to messages from a paired wearable device: every message is logged, and one whose path is
 * exactly /stop stops the timer through TimerHelper. Messages with any other path are ignored.
 */
package com.quadedor.apps.timesheet.services.timer;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.quadedor.apps.timesheet.utils.general.AppLog;
import com.quadedor.apps.timesheet.utils.general.TimerHelper;

public class WearableDeviceMessageReceiver extends WearableListenerService {

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);

        AppLog.info("WearableDeviceMessageReceiver", "Received Action");


        if ("/stop".equals(messageEvent.getPath())) {
            TimerHelper.stopTimer(this);
        }
    }
}
