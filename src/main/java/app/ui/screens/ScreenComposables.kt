/*
 * Keeps reassignable composable lambdas for timer-screen pieces built from fixed literal
 * arguments, including a loading title card. Each one is a var, so whatever was last assigned is
 * what composes.
 */
package app.ui.screens

import F.l_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.di.component.ResourceIds
import app.theme.selectCheckedColor
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder

object ScreenComposables {

    var timerPlaceholderLambda: @Composable () -> Unit =
        {
            Box(
                modifier = Modifier
                    .background(
                        MaterialTheme.colors.j()
                    )
            ) {
                // Both fields get "00:00", so the summary shows a zero duration.
                showDurationSummary(
                    minutesString = "00:00",
                    hoursString = "00:00"
                )
            }
        }

    /**
     * Passes both a project name and a client name to the header.
     */
    var titleCardPreviewLambda: @Composable () -> Unit =
        { showProjectHeader(projectName = "Project XY", clientName = "Client Z") }

    /**
     * Builds the same header without clientName, so it relies on that parameter's default.
     */
    var titleCardNoClientLambda: @Composable () -> Unit =
        { showProjectHeader(projectName = "Project XY") }

    /**
     * Draws a title text with placeholder visible=true, so the fade highlight always covers it.
     * Below it is a disabled button, so its empty onClick is never reached.
     */
    var loadingTitleCardLambda: @Composable l_2.() -> Unit =
        {
            Text(
                text = "Loading Timer View",
                modifier = Modifier
                    .padding(18.dp)
                    .placeholder(
                        visible = true,
                        highlight = PlaceholderHighlight.fade()
                    )
            )

            showTextButton(
                text = stringResource(ResourceIds.loading_button_label),
                color = ButtonDefaults.buttonColors(
                    MaterialTheme.colors.selectCheckedColor(),
                    Color.j()
                ),
                enabled = false,
                onClick = {}
            )}

        /**
         * Shows only the loading indicator, with no surrounding layout.
         */
        var defaultPreviewLambda: @Composable () -> Unit =
            { showLoadingIndicator() }
}
