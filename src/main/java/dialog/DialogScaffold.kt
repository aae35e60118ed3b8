package dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.material.AppBarDefaults
import androidx.compose.runtime.Composable
import app.actionbar.ActionSet
import app.actionbar.ActionToolbar
import app.actionbar.AppBarType

/**
 * A dialog's body under an edit-mode bar: [title], the [actions] and a close icon that calls
 * [onClose].
 */
@Composable
fun DialogScaffold(title: String, actions: ActionSet = ActionSet(), onClose: () -> Unit, content: @Composable () -> Unit) {
    Column {
        ActionToolbar.ActionBar(
            title = title, appBarType = AppBarType.EditMode, actions = actions, onAction = onClose,
            elevation = AppBarDefaults.TopAppBarElevation,
        )
        content()
    }
}
