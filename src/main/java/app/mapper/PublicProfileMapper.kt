/*
 * Implements DtoMapper by building a new Profile straight from a PublicProfileDto, one field per
 * dto property; to refresh a Profile already stored, ProfileUpdater performs the same assignments
 * on a copy.
 */
package app.mapper

import com.quadedor.apps.timesheet.data.entities.Profile
import io.timesheet.sync.model.PublicProfileDto

class PublicProfileMapper: DtoMapper<PublicProfileDto, Profile> {

    /**
     * Null flags become false and null lastUpdate, expires and status become 0, as in
     * ProfileUpdater.
     */
    override fun map(from: PublicProfileDto): Profile {
        return Profile(
            email = from.email,
            activated = from.activated ?: false,
            user = from.user,
            lastUpdate = from.lastUpdate ?: 0,
            activatedTeams = from.activatedTeams ?: false,
            expires = from.expires ?: 0,
            firstname = from.firstname,
            lastname = from.lastname,
            imageUrl = from.imageUrl,
            product = from.product,
            status = from.status ?: 0,
            valid = from.valid ?: false
        )
    }
}
