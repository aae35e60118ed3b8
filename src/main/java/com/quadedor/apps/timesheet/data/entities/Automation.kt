/*
 * Holds one project-linked automation, whose typeId picks a kind from the companion constants and
 * whose ssid, beaconUUID, address, latitude, longitude and radius hold that kind's settings.
 * Jackson XML writes the id under the name "automatId". New instances default to a geofence type
 * and start dirty.
 */
package com.quadedor.apps.timesheet.data.entities

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import app.db.sql.BaseEntity

data class Automation(
        @JacksonXmlProperty(localName = "automatId")
        override val id: String,
        val projectId: String,
        val typeId: Int = TYPE_GEOFENCE,
        val action: Int = 0,
        val enabled: Boolean = true,
        val shared: Boolean = false,
        val ssid: String? = null,
        val beaconUUID: String? = null,
        val address: String? = null,
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
        val radius: Float = 0.0f,
        override val user: String? = null,
        override val created: Long = 0,
        override val lastUpdate: Long = 0,
        override val dirty: Boolean = true,
        override val deleted: Boolean = false
) : BaseEntity() {

    companion object {
        /**
         * These are plain vals rather than const, and typeId defaults to TYPE_GEOFENCE, which is
         * 0.
         */
        val TYPE_GEOFENCE = 0
        val TYPE_WIFI = 1
        val TYPE_BEACON = 2
        val TYPE_NFC = 3
    }

    /**
     * The data-class copy changes only the dirty flag and leaves this instance unchanged.
     */
    override fun resolveDirty(dirty: Boolean): Automation {
        return copy(dirty = dirty)
    }
}
