package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code profiles} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface ProfileColumns extends DataColumns {

    /**
     * Firstname of this profile
     */
    String FIRST_NAME = "profile_first_name";

    /**
     * Lastname of this profile
     */
    String LAST_NAME = "profile_last_name";

    /**
     * Subscription product name of this profile
     */
    String PRODUCT = "profile_product";

    /**
     * Subscription status of this profile
     */
    String SUBSCRIPTION_STATUS = "profile_subscription_status";

    /**
     * Expire date of the subscription
     */
    String EXPIRES = "profile_expires";

    /**
     * Activation timestamp when subscription purchase has been confirmed
     */
    String ACTIVATED = "profile_activated";

    /**
     * Timestamp, when teams subscription has been purchased
     */
    String TEAMS_ACTIVATED = "profile_teams_activated";

    /**
     * Valid boolean flag
     */
    String VALID = "profile_valid";

    /**
     * Url to profile image
     */
    String IMAGE = "profile_image";

    /**
     * Email of this profile
     */
    String EMAIL = "profile_email";
}
