/*
 * Models a user's account profile as an immutable entity whose product string and integer status
 * drive display labels, resource ids and plan checks. The trial, active and canceled checks also
 * compare expires against UTC time through DateTimeHelper, so their results can change as time
 * passes while the object stays the same. resolveDirty returns a copy instead of changing this
 * instance.
 */
package com.quadedor.apps.timesheet.data.entities

import app.core.DateTimeHelper
import app.db.sql.BaseEntity
import app.db.sql.UuidHelper
import app.di.component.ResourceIds

data class Profile(
    override val id: String = UuidHelper.generateId(),
    val email: String? = null,
    val firstname: String? = null,
    val lastname: String? = null,
    val imageUrl: String? = null,
    val expires: Long = 0L,
    val product: String? = null,
    val activatedTeams: Boolean = false,
    val status: Int = STATUS_BASIC,
    val valid: Boolean = false,
    val activated: Boolean = false,
    override val user: String? = null,
    override val created: Long = 0L,
    override val lastUpdate: Long = 0L,
    override val dirty : Boolean = true,
    override val deleted: Boolean = false
): BaseEntity(){

    val displayName : String
        get() = if(firstname.isNullOrEmpty() && lastname.isNullOrEmpty()){
            // Falls back to the email, or to an empty string when email is also null.
            email ?: ""
        } else{
            name
        }

    /**
     * When only one part is set, the result keeps a stray space, e.g. firstname "Ann" with a null
     * lastname gives "Ann ".
     */
    val name : String
        get() = if(firstname.isNullOrEmpty() && lastname.isNullOrEmpty()){
            ""
        } else{
            "${firstname ?: ""} ${lastname ?: ""}"
        }

    /**
     * Only the first character is uppercased, so "pro" becomes "Pro"; a null product gives
     * "Basic", while an empty product stays empty.
     */
    val planString : String
        get() = product
            ?.replaceFirstChar {
                it.uppercase()
            } ?: "Basic"

    fun getProductResId() : Int{
        // Null and unrecognised products both map to the basic resource.
        return when(product){
            "plus" -> ResourceIds.plus
            "pro" -> ResourceIds.pro
            "member" -> ResourceIds.member
            else -> ResourceIds.basic
        }
    }

    fun hasActiveTrial() = isTrial() && DateTimeHelper.isAfterUtc(expires)

    fun hasExpiredTrial() = isTrial() && DateTimeHelper.isBeforeUtc(expires)

    /**
     * Both conditions must hold, so an active status alone is not enough.
     */
    fun isActive() = status == STATUS_ACTIVE && DateTimeHelper.isAfterUtc(expires)

    fun isBasic() = status == STATUS_BASIC

    fun isCanceled() = status == STATUS_CANCELED && DateTimeHelper.isAfterUtc(expires)

    fun isMember() = "member" == product

    fun isPlus() = "plus" == product

    fun isPro() = "pro" == product

    /**
     * STATUS_ACTIVE is labelled "Valid", and any value outside the constants falls to "Unknown".
     */
    val statusString: String
        get() = when(status){
            STATUS_UNKNOWN -> "Unknown"
            STATUS_BASIC -> "Basic"
            STATUS_TRIAL -> "Trial"
            STATUS_ACTIVE -> "Valid"
            STATUS_CANCELED -> "Cancelled"
            else -> "Unknown"
        }

    fun isTrial() = status == STATUS_TRIAL

    override fun resolveDirty(dirty: Boolean) = copy(dirty = dirty)

    companion object{
        const val STATUS_ACTIVE = 1
        const val STATUS_BASIC = 0
        const val STATUS_CANCELED = 3
        const val STATUS_TRIAL = 2
        const val STATUS_UNKNOWN = -1
    }
}
