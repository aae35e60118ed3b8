package com.quadedor.apps.timesheet.api.contract.columns;

import android.provider.BaseColumns;

/**
 * Interface that contains the columns, which are shared between ALL columns interfaces
 */
public interface DataColumns extends BaseColumns{

    /**
     * Uniques identifier of every data entry. Primary Key
     */
    String ID = "uuid";

    /**
     * User id which is used to identify, which user has created this entry
     */
    String USER = "user";

    /**
     * Timestamp that stores, when this entry has been created
     */
    String CREATED = "created";

    /**
     * Timestamp that stores, when this entry has been updated the last time
     */
    String UPDATED = "updated";

    /**
     * Deleted boolean which states, if this entry has been marked for deletion
     */
    String DELETED = "deleted";

    /**
     * Dirty boolean, which states out of sync
     */
    String DIRTY = "dirty";
}
