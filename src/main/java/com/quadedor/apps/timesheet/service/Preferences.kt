package com.quadedor.apps.timesheet.service

import androidx.datastore.preferences.core.Preferences

/** A PreferenceValue's key (kept as Key<*>) typed for writing a value of the key's own type. */
@Suppress("UNCHECKED_CAST")
fun <T> Preferences.Key<*>.typed(): Preferences.Key<T> = this as Preferences.Key<T>
