package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.di.component.ResourceIds

/**
 * A progress indicator, centred in [modifier]'s area unless [centered] is false.
 */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier, padding: Dp = 0.dp, centered: Boolean = true) {
    Box(modifier.padding(padding), contentAlignment = if (centered) Alignment.Center else Alignment.TopCenter) {
        CircularProgressIndicator(color = MaterialTheme.colors.secondary)
    }
}

/**
 * [showError] under the names list screens pass: a message and a retry button.
 */
@Composable
fun ErrorState(
    modifier: Modifier = Modifier,
    message: String = "",
    retryText: String? = null,
    errorAction: (() -> Unit)? = null,
    errorMessage: String = message,
    errorLabel: String? = retryText,
    onRetry: (() -> Unit)? = errorAction,
    buttonLabel: String? = errorLabel,
    onButtonClick: (() -> Unit)? = onRetry,
) = showError(modifier, errorMessage, buttonLabel, onButtonClick)

/**
 * An error with the default message and no retry.
 */
@Composable
fun ShowError(modifier: Modifier = Modifier, error: String = stringResource(ResourceIds.defaultMessage)) =
    showError(modifier, error)

/**
 * Padding that clears the status bar, plus the given amounts.
 */
@Composable
fun SystemBarPadding(start: Dp = 0.dp, end: Dp = 0.dp, top: Dp = 0.dp, bottom: Dp = 0.dp): PaddingValues =
    rememberStatusBarPadding(top, bottom, start, end)

/**
 * A card that shows [icon] above its content.
 */
@Composable
fun SurfaceHolder(icon: @Composable () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Card(Modifier.fillMaxWidth().padding(16.dp)) {
        Column(
            Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            icon()
            content()
        }
    }
}

/**
 * A plain dialog: [title] above [content]; an outside tap or back calls [onDismiss].
 */
@Composable
fun SimpleDialog(onDismiss: () -> Unit, title: @Composable () -> Unit, content: @Composable () -> Unit) {
    androidx.compose.ui.window.Dialog(onDismissRequest = onDismiss) {
        androidx.compose.material.Surface(shape = MaterialTheme.shapes.medium) {
            Column {
                Box(Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp)) {
                    androidx.compose.material.ProvideTextStyle(MaterialTheme.typography.h6, title)
                }
                content()
            }
        }
    }
}

/** A list row of fading placeholder lines, shown while its item loads. */
@Composable
fun ItemPlaceholder(modifier: Modifier = Modifier) {
    Column(modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Box(Modifier.fillMaxWidth(0.6f).height(16.dp).placeholder(true, highlight = PlaceholderHighlight.fade()))
        Box(Modifier.fillMaxWidth(0.4f).height(12.dp).placeholder(true, highlight = PlaceholderHighlight.fade()))
    }
}

/** What a list shows in place of its items when it has none. */
@Composable
fun EmptyItemPlaceholder(modifier: Modifier = Modifier) = EmptyState(modifier.fillMaxWidth())
