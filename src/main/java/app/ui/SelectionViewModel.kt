/*
 * Tracks a list's multi-select state in a StateFlow that is updated one toggled item at a time.
 * Each toggle copies the current ListSelectionState and flips the item in the included list, or in
 * the excluded list under select-all. It then adjusts the per-team counts and four running totals
 * and publishes the copy, or the empty state once no items remain. Back presses clear an active
 * selection before they navigate back.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import timber.log.Timber
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.model.ListSelectionState
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class SelectionViewModel : BaseViewModel() {
    val selectionState: MutableStateFlow<ListSelectionState> = MutableStateFlow(
        ListSelectionState.Companion.empty()
    )

    /**
     * Starts at the first item with zero offset, and getTotals hands out this same LazyListState
     * instance.
     */
    private val totals: MutableState<LazyListState> = mutableStateOf(
        LazyListState(0, 0)
    )

    /**
     * Open so that subclasses can change what onBackPressed treats as an active selection.
     */
    protected open val isSelectionActive: Boolean
        get() = selectionState.value.activated

    fun getTotals(): LazyListState {
        return totals.value
    }

    // Increments the selection count stored for the given key.
    private fun addCount(map: MutableMap<String?, Int?>, key: String?) {
        // Null or empty keys are never counted, and a key seen for the first time is stored with
        // 1.
        if (key == null || key.isEmpty()) return

        if (map.containsKey(key)) {
            val count: Int = map.get(key)!!
            map.put(key, count + 1)
        } else {
            map.put(key, 1)
        }
    }

    // Decrements the selection count for the given key and drops it once it reaches zero.
    private fun removeCount(map: MutableMap<String?, Int?>, key: String?) {
        if (key == null || key.isEmpty()) return
        // A missing key is ignored, and a count of 1 is removed rather than set to 0, so the map
        // keeps only positive counts; for example {"t": 2} becomes {"t": 1}, and then the key is
        // dropped.
        if (map.containsKey(key)) {
            val count: Int = map.get(key)!!
            if (count > 1) {
                map.put(key, count - 1)
            } else {
                map.remove(key)
            }
        }
    }

    protected fun onSelectionChanged(selection: SelectionListEvent.SelectionChanged) {
        val isAllSelected = selectionState.value.allSelected
        val included: MutableList<String?> = ArrayList<String?>()
        val excluded: MutableList<String?> = ArrayList<String?>()
        val selected: MutableMap<String?, Int?> =
            LinkedHashMap<String?, Int?>()
        // Works on local copies of the current state, so nothing is published until the new
        // ListSelectionState is built below.
        var selectedItems: Int = selectionState.value.itemsSelected
        var num1: Long = selectionState.value.num1
        var num2: Long = selectionState.value.num2
        var data1: Double = selectionState.value.data1
        var data2: Double = selectionState.value.data2

        // filterIsInstance drops null ids, and the team map is cast to nullable types to match
        // addCount and removeCount.
        included.addAll(selectionState.value.includedIds.filterIsInstance<String>())
        excluded.addAll(selectionState.value.excludedIds.filterIsInstance<String>())
        @Suppress("UNCHECKED_CAST")
        selected.putAll(selectionState.value.teamIds as Map<String?, Int?>)
        // In select-all mode the excluded list records deselected items: an id that is already
        // excluded is selected again and added back to the totals, and any other id is excluded
        // and subtracted.
        if (selectionState.value.allSelected) {
            if (excluded.contains(selection.id)) {
                addCount(selected, selection.teamId)
                excluded.remove(selection.id)
                num1 += selection.num1
                num2 += selection.num2
                data1 += selection.data1
                data2 += selection.data2
                ++selectedItems
            } else {
                removeCount(selected, selection.teamId)
                excluded.add(selection.id)
                num1 -= selection.num1
                num2 -= selection.num2
                data1 -= selection.data1
                data2 -= selection.data2
                --selectedItems
            }
        } else if (!included.contains(selection.id)) {
            addCount(selected, selection.teamId)
            included.add(selection.id)
            num1 += selection.num1
            num2 += selection.num2
            data1 += selection.data1
            data2 += selection.data2
            ++selectedItems
            sendEvent(UiEvent.HapticFeedback(HapticFeedbackType.LongPress))
        } else {
            removeCount(selected, selection.teamId)
            included.remove(selection.id)
            num1 -= selection.num1
            num2 -= selection.num2
            data1 -= selection.data1
            data2 -= selection.data2
            --selectedItems
        }

        // For example, toggling off the only included item, with num1 4, gives selectedItems 0 and
        // num1 0, so the state is reset to ListSelectionState.empty() instead.
        if (selectedItems > 0) {
            updateSelection(
                ListSelectionState(
                    true,
                    isAllSelected,
                    included.filterNotNull(),
                    excluded.filterNotNull(),
                    selectedItems,
                    @Suppress("UNCHECKED_CAST") (selected as Map<Any, Any>),
                    num1,
                    num2,
                    data1,
                    data2
                )
            )
            Timber.d("SelectAll: selected: " + selected)
        } else {
            clearSelection()
        }
    }

    /**
     * Assigns the value from a coroutine launched on viewModelScope rather than directly in this
     * call.
     */
    protected fun updateSelection(selection: ListSelectionState) {
        viewModelScope.launch {
            selectionState.value = selection
        }
    }

    open fun onBackPressed() {
        // With an active selection, a back press only clears it, and the screen is popped only
        // when no selection is active.
        if (isSelectionActive) {
            updateSelection(ListSelectionState.Companion.empty())
        } else {
            sendEvent(UiEvent.PopBackStack)
        }
    }

    protected fun clearSelection() {
        updateSelection(ListSelectionState.Companion.empty())
    }
}
