/*
 * Converts the automation entity to its sync DTO and back. toJson copies each field straight
 * across. fromJson first builds a default entity from the two required ids, then lays the DTO's
 * values over it. Rows read this way are marked not dirty.
 */
package app.mapper2

import com.quadedor.apps.timesheet.data.entities.Automation
import io.timesheet.sync.model.AutomationSyncDto

/** Automation <-> AutomationSyncDto for the automation sync, on the pattern of the *SyncConverter classes. */
class AutomationMapper : app.mapper.Converter<AutomationSyncDto, Automation> {

    /**
     * The entity's dirty flag has no DTO field, so it is not sent.
     */
    fun toJson(from: Automation): AutomationSyncDto = AutomationSyncDto(
        id = from.id,
        projectId = from.projectId,
        typeId = from.typeId,
        action = from.action,
        enabled = from.enabled,
        shared = from.shared,
        ssid = from.ssid,
        address = from.address,
        latitude = from.latitude,
        longitude = from.longitude,
        radius = from.radius,
        beaconUUID = from.beaconUUID,
        user = from.user,
        deleted = from.deleted,
        lastUpdate = from.lastUpdate,
        created = from.created,
    )

    /** id, projectId and the bookkeeping fields must be present, or !! throws; the others keep the entity's defaults. */
    override fun fromJson(from: AutomationSyncDto): Automation {
        // Building defaults first lets the ?: fallbacks below reuse the constructor's defaults.
        // For example, a DTO with enabled = null keeps whatever enabled value Automation gives by
        // default.
        val defaults = Automation(id = from.id!!, projectId = from.projectId!!)
        // ssid, beaconUUID, address and user are copied even when null, so they overwrite any
        // default. A missing created, lastUpdate or deleted throws NullPointerException.
        return defaults.copy(
            typeId = from.typeId ?: defaults.typeId,
            action = from.action ?: defaults.action,
            enabled = from.enabled ?: defaults.enabled,
            shared = from.shared ?: defaults.shared,
            ssid = from.ssid,
            beaconUUID = from.beaconUUID,
            address = from.address,
            latitude = from.latitude ?: defaults.latitude,
            longitude = from.longitude ?: defaults.longitude,
            radius = from.radius ?: defaults.radius,
            user = from.user,
            created = from.created!!,
            lastUpdate = from.lastUpdate!!,
            dirty = false,
            deleted = from.deleted!!,
        )
    }
}
