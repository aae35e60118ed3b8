/*
 * Shows the selected project as a clickable card and lets the user change it through the project
 * picker activity. projectSelector registers an activity-result launcher, draws projectCard from
 * the loaded Resource, and on click launches the picker with the current id, label and clear flag
 * via createIntent. On RESULT_OK, onProjectPicked writes the returned id into the shared form
 * field and reports it through onProjectChanged. The same extra key carries the preselected id in
 * and the chosen id back.
 */
package projectselection

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.quadedor.apps.timesheet.base.Resource
import app.ui.text.ErrorText
import form.FormField as FieldState
import app.model2.ProjectDetails
import com.quadedor.apps.timesheet.ProjectSelectionActivity
import com.quadedor.apps.timesheet.ProjectSelectionActivity as ProjectPicker
import com.quadedor.apps.timesheet.R
import app.ui.text.SubtitleText
import app.ui.text.TitleText
import app.theme.dividerColor
import app.theme.iconTint

/**
 * The caller owns both the Resource and the FieldState; a new choice reaches it only through
 * onProjectChanged and the field, never by changing selectedProjectResource here.
 */
@Composable
fun projectSelector(
    selectedProjectResource: Resource<ProjectDetails>,
    state: FieldState,
    label: String? = null,
    allowClear: Boolean = false,
    showIcon: Boolean = true,
    isDisabled: Boolean = false,
    onProjectChanged: (String?) -> Unit,
) {
    val context = LocalContext.current
    
    // Registered during composition because this launcher API is itself composable and cannot be
    // created inside the click lambda.
    val projectLauncherProject = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { res -> onProjectPicked(state, onProjectChanged, res) },
    )

    projectCard(
        state = state,
        projectDetails = selectedProjectResource.get(),
        isLoading = selectedProjectResource is Resource.Loading,
        isDisabled = isDisabled,
        showIcon = showIcon,
        onClick = {
            launchProjectPicker(projectLauncherProject, context, selectedProjectResource, label, allowClear)
        }
    )
}

private fun onProjectPicked(
    state: FieldState,
    onProjectChanged: (String?) -> Unit,
    res: ActivityResult
) {
    // Any other result code, such as RESULT_CANCELED from a back press, leaves the field and the
    // callback untouched.
    if (res.resultCode == Activity.RESULT_OK) {
        // Same key createIntent uses for the preselected id; missing data, extras or key all give
        // null.
        val id = res.data?.extras?.getString("extra_project_id", null)

        // A null id is stored as an empty string, but onProjectChanged still receives null, so a
        // cleared selection is "" to the form and null to the caller.
        state.updateValue(id ?: "")
        onProjectChanged(id)
    }
}

private fun launchProjectPicker(
    projectLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    selectedProjectResource: Resource<ProjectDetails>,
    label: String?,
    allowClear: Boolean
) {
    // Passes the shown project's id for preselection; label becomes the picker title.
    projectLauncher.launch(
        ProjectPicker.createIntent(
            context = context,
            selectedId = selectedProjectResource.get()?.project?.id,
            title = label,
            allowClear = allowClear
        )
    )
}

/**
 * interactionSource defaults to a remembered instance so ripple state survives recomposition.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun projectCard(
    state: FieldState,
    projectDetails: ProjectDetails?,
    isLoading: Boolean = false,
    isDisabled: Boolean = false,
    showIcon: Boolean = true,
    interactionSource: MutableInteractionSource? = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {
    // Uses the project's own colour when details and a colour exist; otherwise the theme icon
    // tint.
    val accentColor: Color = projectDetails?.project?.color?.let {
        Color(it)
    } ?: MaterialTheme.colors.iconTint
    // The divider below the card doubles as the error indicator
    val borderColor = when {
        // An error shows both as this red divider and as ErrorText under the title.
        state.hasError -> Color.Red
        else -> MaterialTheme.colors.dividerColor
    }

    Column {
        // The whole padded row is the click target; isDisabled disables the clickable so onClick
        // never fires, and the 76 dp minimum keeps the height when the subtitle is missing.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 76.dp)
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = !isDisabled,
                    role = Role.Button,
                    onClick = onClick,
                )
                .padding(horizontal = 18.dp, vertical = 18.dp),
        ) {
            // Hiding the icon also drops its 22 dp spacer, so the text starts right after the row
            // padding.
            if (showIcon) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_project),
                    contentDescription = stringResource(R.string.general_project),
                    modifier = Modifier.size(20.dp),

                    tint = accentColor,
                )

                Spacer(
                    modifier = Modifier
                        .width(22.dp)
                )
            }

            // Weight 1 gives the text all remaining width, pushing the arrow to the row's end.
            Column(
                verticalArrangement = Arrangement.Center,
                modifier = Modifier
                    .padding(end = 18.dp)
                    .weight(1.0f, fill = true),
            ) {
                // Without details the title falls back to the default-project string, so the card
                // always has a title.
                val projectTitle = projectDetails?.project?.title ?: stringResource(R.string.view_calendar_default_project)
                TitleText(
                    text = projectTitle,
                    isLoading = isLoading,
                    overflow = TextOverflow.Ellipsis,
                )

                val projectEmployer = projectDetails?.project?.employer
                // Shown when an employer exists or while loading; while loading without an
                // employer it gets an empty string so the subtitle slot still appears.
                if (!projectEmployer.isNullOrEmpty() || isLoading)
                    SubtitleText(projectDetails?.project?.employer ?: "", isLoading)

                if (state.hasError) {
                    ErrorText(
                        modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),

                        message = state.error
                    )
                }
            }

            // The arrow is hidden whenever the card cannot be clicked.
            if (!isDisabled) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_select_arrow),
                    contentDescription = stringResource(R.string.general_project),
                    modifier = Modifier.size(20.dp),

                    tint = MaterialTheme.colors.iconTint,
                )
            }
        }

        Divider(
            color = borderColor,
            thickness = 1.dp,
        )
    }
}

/** The project picker's intent: it preselects [selectedId] and returns `extra_project_id`. */
fun ProjectSelectionActivity.Companion.createIntent(context: Context, selectedId: String?, title: String?, allowClear: Boolean): Intent =
    Intent(context, ProjectSelectionActivity::class.java)
        .putExtra("extra_project_id", selectedId).putExtra("extra_title", title).putExtra("extra_allow_clear", allowClear)
