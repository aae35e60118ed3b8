/*
 * Supplies two projections for Android contacts queries and one shared set of column indexes for
 * reading their cursors.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.ContactsContract;

public interface ContactsQuery {
    String[] PROJECTION_PEOPLE = {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
    };

    String[] PROJECTION_PHONE = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };

    /**
     * NUMBER fits only PROJECTION_PHONE, since PROJECTION_PEOPLE has just two columns.
     */
    int _ID = 0;
    int NAME = 1;
    int NUMBER = 2;
}
