/*
 * Reports whether the app holds READ_CONTACTS by turning the platform permission check into a
 * Boolean.
 */
package app.core

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class ContactsPermissionChecker(private val application: Application) {
    fun hasPermission(): Boolean {
        val contactsPermission = Manifest.permission.READ_CONTACTS
        val permissionState = ContextCompat.checkSelfPermission(application, contactsPermission)
        // checkSelfPermission returns only GRANTED or DENIED, so the throwing branch covers any
        // other value.
        return when (permissionState) {
            PackageManager.PERMISSION_GRANTED -> {
                return true
            }
            PackageManager.PERMISSION_DENIED -> {
                return false
            }
            else -> {
                throw IllegalStateException("Illegal permission state: $permissionState")
            }
        }
    }
}
