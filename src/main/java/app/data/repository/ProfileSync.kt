/*
 * Keeps stored profiles in step with public profile data. loadProfile reads one profile on the IO
 * dispatcher. syncProfile inserts a newly mapped profile when none exists for the DTO's user, and
 * otherwise updates the stored profile from the DTO.
 */
package app.data.repository

import app.core.AppCoroutineDispatchers
import app.data.dao.ProfileDao
import app.mapper.ProfileUpdater
import app.mapper.PublicProfileMapper
import com.quadedor.apps.timesheet.data.entities.Profile
import io.timesheet.sync.model.PublicProfileDto
import kotlinx.coroutines.withContext

class ProfileSync(
    private val profileDao: ProfileDao,
    private val publicProfileToProfileMapper: PublicProfileMapper,
    private val publicProfileToProfileCopy: ProfileUpdater,
    private val dispatchers: AppCoroutineDispatchers,
) {
    suspend fun loadProfile(userId: String): Profile? =
        withContext(dispatchers.io) { profileDao.getProfile(userId) }

    suspend fun syncProfile(dto: PublicProfileDto) {
        // A null dto.user throws NullPointerException before any write. When several profiles
        // match, only the first one in the list is updated.
        val existing = profileDao.getProfileList(dto.user!!).firstOrNull()
        if (existing == null) {
            profileDao.insert(publicProfileToProfileMapper.map(dto))
            return
        }
        val updated = publicProfileToProfileCopy.updateProfile(dto, existing)
        profileDao.update(updated)
    }
}
