package app.mapper2

import com.quadedor.apps.timesheet.data.entities.Todo
import io.timesheet.sync.model.ToDoSyncDto

class ToDoSyncConverter : app.mapper.Converter<ToDoSyncDto, Todo> {

    /**
     * Values go across unchanged, with no normalisation; for example, estimatedHours 1 and
     * estimatedMinutes 90 reach the DTO as 1 and 90.
     */
    fun toJson(from: Todo): ToDoSyncDto {
        return from.let { entity ->
            ToDoSyncDto(
                id = entity.id,
                projectId = entity.projectId,
                name = entity.name,
                description = entity.description,
                dueDate = entity.dueDate,
                assignedUsers = entity.assignedUsers,
                estimatedHours = entity.estimatedHours,
                estimatedMinutes = entity.estimatedMinutes,
                user = entity.user,
                deleted = entity.deleted,
                created = entity.created,
                lastUpdate = entity.lastUpdate
            )
        }
    }

    /**
     * description, dueDate, assignedUsers and user may be null. A null estimatedHours or
     * estimatedMinutes throws NullPointerException rather than defaulting to zero.
     */
    override fun fromJson(from: ToDoSyncDto): Todo {
        return from.let { snuggyJson ->
            Todo(
                id = snuggyJson.id!!,
                projectId = snuggyJson.projectId!!,
                name = snuggyJson.name!!,
                description = snuggyJson.description,
                dueDate = snuggyJson.dueDate,
                assignedUsers = snuggyJson.assignedUsers,
                estimatedHours = snuggyJson.estimatedHours!!,
                estimatedMinutes = snuggyJson.estimatedMinutes!!,
                user = snuggyJson.user,
                deleted = snuggyJson.deleted!!,
                created = snuggyJson.created!!,
                dirty = false,
                lastUpdate = snuggyJson.lastUpdate!!
            )
        }
    }
}
