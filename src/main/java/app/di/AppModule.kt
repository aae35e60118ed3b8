package app.di

import Va.a0_2
import android.app.Application
import android.content.Context
import app.contacts.ContactsClient
import app.core.AppCoroutineDispatchers
import app.core.ContactsPermissionChecker
import app.work.WorkManagerHolder

object AppModule {

    fun provideStore(application: Application): ContactsPermissionChecker = ContactsPermissionChecker(application)

    fun provideClient(application: Application): ContactsClient = ContactsClient.getInstance(application)

    /**
     * The three a0_2 values are passed by position, so their order must match the
     * AppCoroutineDispatchers constructor.
     */
    fun provideDispatchers(): AppCoroutineDispatchers = AppCoroutineDispatchers(a0_2.a(), a0_2.b(), a0_2.c())

    fun provideFeatureFlags(context: Context): WorkManagerHolder =
        WorkManagerHolder.getInstance(context)
}
