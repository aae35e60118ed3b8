/*
 * Builds an ExpenseListItemDto from the expense held by an ExpenseDetails, copying its fields
 * unchanged; nothing else in ExpenseDetails is read.
 */
package app.mapper

import app.model2.ExpenseDetails
import com.quadedor.apps.timesheet.data.dtos.ExpenseListItemDto

class ExpenseListItemMapper {

    public fun map(from: ExpenseDetails): ExpenseListItemDto {
        return ExpenseListItemDto(
            id = from.expense.id,
            dateTime = from.expense.dateTime,
            description = from.expense.description,
            amount = from.expense.amount,
            refunded = from.expense.refunded,
            fileName = from.expense.fileName,
            fileUri = from.expense.fileUri
        )
    }
}
