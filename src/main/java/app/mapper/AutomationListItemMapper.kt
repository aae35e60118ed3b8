/*
 * Flattens an AutomationResult into an AutomationListItemDto, copying the automation's fields one
 * to one and taking the project title from its target.
 */
package app.mapper

import app.model2.AutomationResult
import com.quadedor.apps.timesheet.data.dtos.AutomationListItemDto

class AutomationListItemMapper {

    fun map(from: AutomationResult): AutomationListItemDto {
        // When target is null the title becomes an empty string, not null.
        return AutomationListItemDto(
            id = from.automation.id,
            projectTitle = from.target?.title ?: "",
            typeId = from.automation.typeId,
            action = from.automation.action,
            enabled = from.automation.enabled,
            shared = from.automation.shared,
            ssid = from.automation.ssid,
            address = from.automation.address,
            latitude = from.automation.latitude,
            longitude = from.automation.longitude,
            radius = from.automation.radius
        )
    }
}
