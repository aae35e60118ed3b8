/*
 * Answers StoreDetector queries through the application context's PackageManager: whether the Play
 * Store package is present, whether any activity resolves an Intent, and whether a named package
 * is installed.
 */
package app.install;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class PackageStoreDetector implements StoreDetector {
	private final Context appContext;

	public PackageStoreDetector (final Context context) {
		// Holding the application context rather than the caller's context avoids keeping a
		// shorter-lived Activity reachable.
		this.appContext = context.getApplicationContext();
	}

	@Override
	public boolean isPlayStoreInstalled() {
		return isPackageInstalled("com.android.vending");
	}

	@Override
	public boolean canHandleIntent (final Intent intent) {
		final var pm = appContext.getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the same set an
		// implicit startActivity can resolve to.
		return !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public boolean isPackageInstalled (final String packageName) {
		final var pm = appContext.getPackageManager();

		try {
			@SuppressLint("QueryPermissionsNeeded") final var packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return null != packageInfo;
		} catch (final Exception e) {
			return false;
		}
	}
}
