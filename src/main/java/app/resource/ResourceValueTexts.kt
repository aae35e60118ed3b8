package app.resource

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.quadedor.apps.timesheet.base.ResourceValue

/** An option's text: its value is a string resource id or the text itself. */
@Composable
private fun ResourceValue<*, *>.label(): String = (value as? Int)?.let { stringResource(it) } ?: value.toString()

/** The label of an option in a choice dialog. */
@Composable
fun ResourceValueLabel(item: ResourceValue<*, *>) = Text(item.label())

/** The selected option under a preference's title, followed by [customContent]. */
@Composable
fun ResourceValueSummary(item: ResourceValue<*, *>, customContent: (@Composable () -> Unit)? = null) {
    Column {
        Text(item.label())
        customContent?.invoke()
    }
}
