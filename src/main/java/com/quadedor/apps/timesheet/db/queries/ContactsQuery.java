/*
 * Column sets for Android contacts queries: PROJECTION_PEOPLE asks for the id and primary display
 * name, and PROJECTION_PHONE adds the phone number.
 */
package com.quadedor.apps.timesheet.db.queries;

import android.provider.ContactsContract;

public interface ContactsQuery {

    String[] PROJECTION_PEOPLE = {

            ContactsContract.CommonDataKinds.Contactables._ID,
            ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME_PRIMARY,};
    // The query projection (columns to fetch from the provider)
    String[] PROJECTION_PHONE = {

            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.NUMBER,};
    /**
     * _ID and NAME fit both arrays, but NUMBER 2 exists only in PROJECTION_PHONE and cannot be
     * read from a people cursor.
     */
    int _ID = 0;
    int NAME = 1;
    int NUMBER = 2;

}
