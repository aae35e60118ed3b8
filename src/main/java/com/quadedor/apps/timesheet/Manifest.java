/*
 * Exposes the app's custom WRITE_DATA permission name as a string constant.
 */
package com.quadedor.apps.timesheet;

/**
 * Manifest permission shortcut
 */
public final class Manifest {

	public static final class permission {
		public static final String WRITE_DATA = "com.quadedor.apps.timesheet.permission.WRITE_DATA";
	}
}
