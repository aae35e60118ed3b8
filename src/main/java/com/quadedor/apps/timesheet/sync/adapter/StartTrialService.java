/*
 * Asks the backend to start a trial and reports the outcome through local broadcasts: STARTED
 * first, then SUCCESS or ERROR. It needs a network connection and a signed-in Firebase user, whose
 * ID token authorises the BackendClient. A profile must come back for the device string before the
 * trial call is made. Each profile that is returned queues a ProfileWorker sync.
 */
package com.quadedor.apps.timesheet.sync.adapter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.quadedor.apps.timesheet.service.remote.BackendClient;
import com.quadedor.apps.timesheet.service.sync.ProfileWorker;
import com.quadedor.apps.timesheet.services.BaseIntentService;

import io.timesheet.sync.ProfileApi;
import io.timesheet.sync.model.PublicProfileDto;

import app.core.DeviceUtils;
import app.prefs.AppPreferences;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Response;

public class StartTrialService extends BaseIntentService {

	public BackendClient apiClient;

	public StartTrialService() {
		super("StartTrialService");
	}

	public final void broadcastAction(String action) {
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void processIntent(final Intent intent) {
		// STARTED is sent before any check, so listeners see it even when the network check fails
		// at once.
		broadcastAction("com.quadedor.apps.timesheet.ACTION_TRIAL_STARTED");
		PublicProfileDto account;
		try {
			if (!DeviceUtils.INSTANCE.isNetworkAvailable(this)) {
				broadcastAction("com.quadedor.apps.timesheet.ACTION_TRIAL_ERROR");
				return;
			}

			Logger.info("Account Registration started");

			// Load Account from Timesheet
			final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
			if (user != null) {
				// Tasks.await blocks this thread until the token task completes; false uses the
				// cached token instead of forcing a refresh.
				apiClient = new BackendClient(Tasks.await(user.getIdToken(false)).getToken());
				ProfileApi profileApi = apiClient.getProfileApi();

				AppPreferences preferenceStore = new AppPreferences(this);
				String referrer = preferenceStore.getUserId();

				// The caller is sent as "Android", or as "Android&" plus the user id when
				// AppPreferences holds one; for example, id "abc" gives "Android&abc".
				String deviceId = "Android";

				if (!TextUtils.isEmpty(referrer)) {
					deviceId = "Android&" + referrer;
				}

				Call<PublicProfileDto> profileCall = profileApi.get(deviceId);
				Response<PublicProfileDto> responseProfile = profileCall.execute();

				PublicProfileDto profile = responseProfile.body();
				// Retrofit gives a null body for non-2xx responses, so both a failed call and an
				// empty profile end with ERROR before the trial call.
				if (profile != null) {
					WorkManager.getInstance(this).enqueue(ProfileWorker.Companion.buildSyncRequest(null));
				} else {
					// No Account Found
					Logger.warn("No Timesheet account found");
					broadcastAction("com.quadedor.apps.timesheet.ACTION_TRIAL_ERROR");
					return;
				}

				// Make Request
				Call<PublicProfileDto> authCall = apiClient.getBillingApi().startTrial();
				Response<PublicProfileDto> responseAuth = authCall.execute();

				// Only HTTP 200 counts as success. SUCCESS is sent even when the body is null, but
				// the second profile sync is queued only when a body is present.
				if (responseAuth.code() == 200) {
					account = responseAuth.body();

					if (account != null) {
						WorkManager.getInstance(this).enqueue(ProfileWorker.Companion.buildSyncRequest(null));
					}

					broadcastAction("com.quadedor.apps.timesheet.ACTION_TRIAL_SUCCESS");
				} else {
					broadcastAction("com.quadedor.apps.timesheet.ACTION_TRIAL_ERROR");
				}

			} else {
				Logger.info("Not signed in to Firebase");
				broadcastAction("com.quadedor.apps.timesheet.ACTION_TRIAL_ERROR");
			}

		} catch (Exception e) {
			Logger.error(e, "Account Trial Error");

			broadcastAction("com.quadedor.apps.timesheet.ACTION_TRIAL_ERROR");
		}
	}

}
