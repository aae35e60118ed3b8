/*
 * Refreshes an existing Profile from a PublicProfileDto by returning a copy with the dto's values
 * written over it.
 */
package app.mapper

import com.quadedor.apps.timesheet.data.entities.Profile
import io.timesheet.sync.model.PublicProfileDto

class ProfileUpdater {

    suspend fun updateProfile(dto: PublicProfileDto, profile: Profile): Profile {
       // Null flags become false and null lastUpdate, expires and status become 0; any Profile
       // field not named here keeps the value it had in profile.
       return profile.copy(
            email = dto.email,
            activated = dto.activated ?: false,
            user = dto.user,
            lastUpdate = dto.lastUpdate ?: 0,
            activatedTeams = dto.activatedTeams ?: false,
            expires = dto.expires ?: 0,
            firstname = dto.firstname,
            lastname = dto.lastname,
            imageUrl = dto.imageUrl,
            product = dto.product,
            status = dto.status ?: 0,
            valid = dto.valid ?: false
        )
    }
}
