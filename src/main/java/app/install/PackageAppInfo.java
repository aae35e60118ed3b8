/*
 * Snapshots this app's label, version and install times, plus the kind of installer that put it on
 * the device, from the PackageManager once in the constructor, and serves them through the AppInfo
 * getters. Nothing is re-read later, so the values reflect the moment the object was built.
 */
package app.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageAppInfo implements AppInfo {
	private final String appName;
	private final String versionName;
	private final int versionCode;
	private final long firstInstallTime;
	private final long lastUpdateTime;
	/**
	 * Built by Installer.forInstallerPackage from the installer package name; its toString gives
	 * the display text.
	 */
	private final Installer installer;

	public PackageAppInfo (final Context context) {
		final var pm = context.getPackageManager();
		final var appInfo = context.getApplicationInfo();
		final var packageInfo = readPackageInfo(context);
		// Null when the platform records no installer for this package; forInstallerPackage then
		// yields UnknownInstaller.
		final var installerPackage = pm.getInstallerPackageName(context.getPackageName());
		appName = appInfo.loadLabel(pm).toString();
		versionName = packageInfo.versionName;
		versionCode = packageInfo.versionCode;
		firstInstallTime = packageInfo.firstInstallTime;
		lastUpdateTime = packageInfo.lastUpdateTime;
		installer = Installer.forInstallerPackage(installerPackage);
	}

	/**
	 * Turns NameNotFoundException into a null return instead of propagating it.
	 */
	private PackageInfo readPackageInfo (final Context context) {
		final var pm = context.getPackageManager();
		try {
			// Flags of 0 request no optional sections; the version and timestamp fields read in
			// the constructor are filled without them.
			return pm.getPackageInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException ignored) {
			return null;
		}
	}

	@Override
	public long getFirstInstallTime() {
		return firstInstallTime;
	}

	@Override
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	@Override
	public int getVersionCode() {
		return versionCode;
	}

	@Override
	public String getVersionName() {
		return versionName;
	}
}
