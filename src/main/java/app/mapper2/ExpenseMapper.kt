package app.mapper2

import com.quadedor.apps.timesheet.data.entities.Expense
import io.timesheet.sync.model.ExpenseSyncDto

/** Expense <-> ExpenseSyncDto for the expense sync, on the pattern of the *SyncConverter classes. */
class ExpenseMapper : app.mapper.Converter<ExpenseSyncDto, Expense> {

    fun toSyncModel(from: Expense): ExpenseSyncDto = ExpenseSyncDto(
        id = from.id,
        user = from.user,
        deleted = from.deleted,
        lastUpdate = from.lastUpdate,
        created = from.created,
        taskId = from.taskId,
        description = from.description,
        dateTime = from.dateTime,
        amount = from.amount,
        refunded = from.refunded,
        fileUri = from.fileUri,
        fileName = from.fileName,
    )

    /** id, taskId, dateTime and the bookkeeping fields must be present, or !! throws; amount and refunded keep the entity's defaults. */
    override fun fromJson(from: ExpenseSyncDto): Expense {
        val defaults = Expense(id = from.id!!, taskId = from.taskId!!, dateTime = from.dateTime!!)
        return defaults.copy(
            description = from.description,
            amount = from.amount ?: defaults.amount,
            refunded = from.refunded ?: defaults.refunded,
            fileName = from.fileName,
            fileUri = from.fileUri,
            user = from.user,
            created = from.created!!,
            lastUpdate = from.lastUpdate!!,
            dirty = false,
            deleted = from.deleted!!,
        )
    }
}
