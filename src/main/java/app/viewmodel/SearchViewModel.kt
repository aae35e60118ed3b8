/*
 * Keeps the current search text in state and switches the top bar between search and up modes as
 * UI events arrive.
 */
package app.viewmodel

import app.actionbar.AppBarType
import app.ui.BaseViewModel
import androidx.lifecycle.viewModelScope
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

public class SearchViewModel : BaseViewModel(AppBarType.EditMode) {

    public val state = MutableStateFlow<String?>(null)

    private fun updateSearch(search: String?) {
        viewModelScope.launch {
            state.emit(search)
        }
    }

    /**
     * Other events are ignored; CloseSearch switches only the bar and leaves the last search text
     * in state.
     */
    override fun onEvent(event: UiEvent) {
        if (event is UiEvent.OpenSearch) {
            setTopBarType(AppBarType.Search)
        } else if (event is UiEvent.CloseSearch) {
            setTopBarType(AppBarType.Up)
        } else if (event is UiEvent.SearchChanged) {
            updateSearch(event.search)
        }
    }
}
