/*
 * Lets a form field hold one attachment, either a document of any type from the system picker or a
 * photo taken with the camera into a temporary app file. Both launchers write the chosen content
 * URI as a string into stateUri. stateFile carries a file name that, when set, is shown instead of
 * a name derived from that URI. While both states are empty the field offers pick and capture
 * buttons; once either holds text it offers only a delete button that clears both. FileNameText
 * turns the two strings into the text shown beside the buttons.
 */
package app.attachment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import app.buttons.IconLabelButton
import app.core.FileUtils
import app.theme.formLabelColor
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.quadedor.apps.timesheet.R
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.UiMessage
import form.FormFieldState
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Both launchers are registered here during composition, so they exist before any button can call
 * launch on them.
 */
@Composable
fun AttachmentField(
    modifier: Modifier = Modifier,
    stateUri: FormFieldState,
    stateFile: FormFieldState,
    enabled: Boolean = false,
    label: String = "",
    labelColor: Color = MaterialTheme.colorScheme.formLabelColor,
    elevation: Dp = 0.dp,
    onEvent: (UiEvent) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Kept with rememberSaveable so the target URI of a pending capture survives activity
    // recreation while the camera app is in front; the camera callback reads it back.
    var photoUri by rememberSaveable { mutableStateOf<Uri?>(null) }

    // File Picker Launcher
    val filePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument(),
        onResult = { uri: Uri? ->
            if (uri != null) {
                // Keeps read access to the picked document beyond the current process, so the
                // stored URI string can still be opened later.
                context.contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                scope.launch { stateUri.value = uri.toString() }
            }
        }
    )

    // Camera Launcher
    val takePhotoLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = { success: Boolean ->
            if (success && photoUri != null) {
                // On success the camera has written the photo to photoUri, so that URI becomes the
                // field value.
                scope.launch { stateUri.value = photoUri.toString() }
            } else {
                // A cancelled or failed capture drops the pending URI and leaves the field value
                // unchanged.
                photoUri = null
            }
        }
    )

    formFieldLayout(
        modifier,
        stateUri,
        label,
        enabled,
        {},
        {
            Column(
                modifier = Modifier.padding(start = 5.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
            ) {
                // The add buttons appear only when both states are empty; a non-empty value in
                // either one switches to the delete button.
                if (stateUri.value.isEmpty() && stateFile.value.isEmpty()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {

                        // Upload File Button
                        IconLabelButton(R.drawable.ic_attach_file, "Pick File") {
                            // The single wildcard MIME type lets the picker offer documents of any
                            // type.
                            filePickerLauncher.launch(arrayOf("*/*"))
                        }

                        // Capture Photo Button
                        IconLabelButton(R.drawable.ic_photo_camera, "Take Photo") {
                            // A failed file creation becomes null, so it is reported through
                            // onEvent below instead of escaping the click handler.
                            val file = try {
                                createTempImageFile(context)
                            } catch (e: IOException) {
                                null
                            }
                            if (file != null) {
                                // The camera app is given a content URI for the file, not the File
                                // itself, and launch happens only when such a URI comes back.
                                photoUri = FileUtils.getUriForFile(context, file)
                                if (photoUri != null) {
                                    takePhotoLauncher.launch(photoUri!!)
                                }
                            } else {
                                onEvent(UiEvent.ShowSnackbar(UiMessage("Could not create photo.")))
                            }
                        }
                    }
                } else {
                    // Remove the current attachment
                    IconLabelButton(R.drawable.ic_delete, "Delete") {
                        // Clearing both states returns the field to its empty layout with the pick
                        // and capture buttons.
                        stateUri.value = ""
                        stateFile.value = ""
                    }
                }
            }
        },
        labelColor,
        Alignment.CenterVertically,
        elevation
    ) {
        // File Name Display
        FileNameText(
            Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            stateUri.value,
            stateFile.value,
            stringResource(R.string.no_file)
        )
    }
}

/**
 * The opt-in is needed because the permission state comes from the experimental accompanist
 * permissions API.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun FileNameText(
    modifier: Modifier = Modifier,
    uri: String?,
    fileName: String?,
    label: String = "-",
) {
    // With uri and fileName both null or empty, only the label is shown, "-" by default; otherwise
    // a name is shown in italics.
    if (!uri.isNullOrEmpty() || !fileName.isNullOrEmpty()) {
        // Handle storage permissions for file access
        val permissionState = rememberMultiplePermissionsState(
            listOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
        )

        // Generate display name based on file metadata and permissions
        val displayName = if (fileName.isNullOrEmpty()) {
            // With read permission granted the name comes from FileUtils.generateUploadFileName;
            // without it the URI's last path segment is used, or "Unknown" when there is none.
            if (permissionState.allPermissionsGranted) {
                val context = LocalContext.current
                FileUtils.generateUploadFileName(context, uri?.toUri())
            } else {
                // Fallback to filename from URI if permissions not granted
                uri?.toUri()?.lastPathSegment ?: "Unknown"
            }
        } else fileName

        // A non-empty fileName always wins over any name derived from the URI.
        Text(
            text = displayName,
            modifier = modifier,
            fontStyle = FontStyle.Italic
        )
    } else {

        Text(label, modifier)
    }
}

/**
 * Creates a temporary image file in the app's external pictures directory.
 *
 * @param context The application context.
 * @return The created `File` object.
 */
private fun createTempImageFile(context: Context): File {
    // The timestamp forms a prefix such as IMG_yyyyMMdd_HHmmss_, and createTempFile appends its
    // own unique part before ".jpg", so two captures in the same second still get distinct files.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    val imageFileName = "IMG_${timeStamp}_"
    return File.createTempFile(
        imageFileName, /* prefix */
        ".jpg", /* suffix */
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) /* directory */
    )
}
