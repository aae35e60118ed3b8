/*
 * Declares a Retrofit endpoint that starts a billing trial.
 */
package io.timesheet.sync.api;

import io.timesheet.sync.model.PublicProfileDto;

import retrofit2.Call;

import ro.POST;

public interface BillingApi {
    /**
     * Nothing is sent until the returned Call is executed or enqueued.
     */
    @POST("v1/billing/startTrial")
    Call<PublicProfileDto> startTrial();
}
