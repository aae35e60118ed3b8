/*
 * Translates between the Task entity and TaskSyncDto for synchronisation. toJson copies the entity
 * field by field, renaming type to typeId. fromJson reverses that mapping, rejects DTOs that lack
 * required values and resets dirty to false. The two methods share no state, so one converter
 * instance can serve any number of calls.
 */
package app.mapper2

import com.quadedor.apps.timesheet.data.entities.Task
import io.timesheet.sync.model.TaskSyncDto

class TaskSyncConverter : app.mapper.Converter<TaskSyncDto, Task> {

    /**
     * The output carries the entity's type under the DTO name typeId; dirty has no DTO counterpart
     * and is dropped.
     */
    fun toJson(from: Task): TaskSyncDto {
        return from.let { entity ->
            TaskSyncDto(
                id = entity.id,
                projectId = entity.projectId,
                todoId = entity.todoId,
                typeId = entity.type,
                description = entity.description,
                location = entity.location,
                locationEnd = entity.locationEnd,
                startDateTime = entity.startDateTime,
                endDateTime = entity.endDateTime,
                billable = entity.billable,
                billed = entity.billed,
                paid = entity.paid,
                distance = entity.distance,
                rateId = entity.rateId,
                feeling = entity.feeling,
                signature = entity.signature,
                phoneNumber = entity.phoneNumber,
                user = entity.user,
                deleted = entity.deleted,
                created = entity.created,
                lastUpdate = entity.lastUpdate
            )
        }
    }

    override fun fromJson(from: TaskSyncDto): Task {
        return from.let { snuggyJson ->
            Task(
                id = snuggyJson.id!!,
                projectId = snuggyJson.projectId!!,
                todoId = snuggyJson.todoId,
                type = snuggyJson.typeId!!,
                description = snuggyJson.description,
                location = snuggyJson.location,
                locationEnd = snuggyJson.locationEnd,
                startDateTime = snuggyJson.startDateTime!!,
                endDateTime = snuggyJson.endDateTime,
                billable = snuggyJson.billable!!,
                billed = snuggyJson.billed!!,
                paid = snuggyJson.paid!!,
                distance = snuggyJson.distance!!,
                rateId = snuggyJson.rateId,
                feeling = snuggyJson.feeling!!,
                signature = snuggyJson.signature,
                phoneNumber = snuggyJson.phoneNumber,
                user = snuggyJson.user,
                deleted = snuggyJson.deleted!!,
                created = snuggyJson.created!!,
                dirty = false,
                lastUpdate = snuggyJson.lastUpdate!!
            )
        }
    }
}
