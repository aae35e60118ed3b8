/*
 * Read-only view of an installed app's version name, version code and first-install and
 * last-update times, implemented by PackageAppInfo.
 */
package app.install;

public interface AppInfo {
	
	long getFirstInstallTime();
	
	long getLastUpdateTime();
	
	int getVersionCode();
	
	String getVersionName();
	
}
