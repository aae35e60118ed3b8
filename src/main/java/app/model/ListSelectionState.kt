/*
 * Describes which list items are selected, either as an explicit include list or as select-all
 * minus exclusions. create() builds an active select-all state carrying the counts and extra
 * values, and empty() returns one shared inactive state.
 */
package app.model

import com.quadedor.apps.timesheet.data.dtos.ListItemDto

data class ListSelectionState(
    val activated: Boolean,
    val allSelected: Boolean,
    val includedIds: List<String> = emptyList(),
    val excludedIds: List<String> = emptyList(),
    val itemsSelected: Int = 0,
    val teamIds: Map<Any, Any> = emptyMap(),
    val num1: Long = 0,
    val num2: Long = 0,
    val data1: Double = 0.0,
    val data2: Double = 0.0
) {
    val isAllSelected: Boolean get() = allSelected

    /**
     * An inactive state selects nothing. Otherwise an id in includedIds is always selected, and
     * under select-all any id not in excludedIds is too. For example, allSelected with excludedIds
     * [a] gives false for a and true for b.
     */
    fun isItemSelected(item: ListItemDto): Boolean {
        return activated && (allSelected && !excludedIds.contains(item.id) || includedIds.contains(item.id))
    }

    companion object {
        private val EMPTY = ListSelectionState(
            activated = false,
            allSelected = false,
            includedIds = emptyList(),
            excludedIds = emptyList(),
            itemsSelected = 0,
            teamIds = emptyMap(),
            num1 = 0,
            num2 = 0,
            data1 = 0.0,
            data2 = 0.0
        )

        fun create(
            itemsSelected: Int,
            num1: Long = 0,
            num2: Long = 0,
            data1: Double = 0.0,
            data2: Double = 0.0,
            teamIds: Map<Any, Any> = emptyMap()
        ) = ListSelectionState(
            activated = true,
            allSelected = true,
            itemsSelected = itemsSelected,
            num1 = num1,
            num2 = num2,
            teamIds = teamIds,
            data1 = data1,
            data2 = data2
        )
        fun empty() = EMPTY
    }
}
