/*
 * Abstracts checks for Play Store presence and Intent resolvability, implemented by
 * PackageStoreDetector.
 */
package app.install;

import android.content.Intent;

public interface StoreDetector {
	
	boolean isPlayStoreInstalled();
	
	boolean canHandleIntent( Intent intent );
	
}
