/*
 * Holds composable lambdas as single shared values so callers reuse the same instances. One is a
 * padded review prompt title for column content, and one is an auto-dismiss view with a no-op
 * callback.
 */
package app.dialog2

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util.StringResolver
import com.quadedor.apps.timesheet.R
import androidx.compose.foundation.layout.ColumnScope

object ComposableSingletons {
    val titleCardContent: @Composable ColumnScope.() -> Unit = {
        Text(StringResolver.resolve(R.string.review_prompt_title),
            Modifier.padding(horizontal = 16.dp, vertical = 12.dp))
    }
    val autoDismissContent: @Composable () -> Unit = {
        showAutoDismiss {}
    }
}
