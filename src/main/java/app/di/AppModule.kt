/*
 * Builds the app's shared objects by hand. Each function constructs or fetches one dependency from
 * the Application or Context it is given, and the object itself holds no state.
 */
package app.di

import android.app.Application
import android.content.Context
import app.core.AppCoroutineDispatchers
import app.core.ContactsPermissionChecker
import app.usecase2.ContactStore
import app.work.WorkManagerHolder
import kotlinx.coroutines.Dispatchers

object AppModule {

    /**
     * Each call creates a new checker, and provideClient does the same for ContactStore, so
     * callers that need one shared instance must keep it themselves.
     */
    fun provideStore(application: Application): ContactsPermissionChecker = ContactsPermissionChecker(application)

    fun provideClient(application: Application): ContactStore = ContactStore(application)

    /**
     * The three dispatchers are passed by position, so their order must match the
     * AppCoroutineDispatchers constructor.
     */
    fun provideDispatchers(): AppCoroutineDispatchers = AppCoroutineDispatchers(Dispatchers.Default, Dispatchers.IO, Dispatchers.Main)

    fun provideFeatureFlags(context: Context): WorkManagerHolder =
        WorkManagerHolder.getInstance(context)
}
