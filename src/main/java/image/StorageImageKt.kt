/*
 * Shows a tappable image for a file that may be on the device or in Firebase Storage, but only
 * when the resolved file name counts as an image. A background effect takes the local URL when
 * that file exists, otherwise asks Storage for a download URL under user/userId/folder/fileName.
 * It stores the Uri and a Coil request in remembered state. Recomposition then uses the request as
 * the SizedImage model, and the Uri enables the click that opens it.
 */
package image

import logging.Logger
import com.quadedor.apps.timesheet.R
import coil.request.ImageRequest
import app.core.FileUtils
import app.core.IntentHelper
import app.permissions.PermissionsGate
import app.prefs.PreferenceValue
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun StorageImage(
    modifier: Modifier = Modifier,
    useUrl: Boolean = false,
    userId: String?,
    folder: String,
    url: String?,
    fileName: String?,
    size: Int,
) {
    val context = LocalContext.current
    val permissionState = rememberMultiplePermissionsState(
        permissions = listOf("android.permission.READ_EXTERNAL_STORAGE")
    )

    val fileName2 = if (fileName == null) null else if (fileName.isNotEmpty()) fileName else if (permissionState.allPermissionsGranted) FileUtils.generateUploadFileName(context, url?.let { Uri.parse(url) }) else url?.let { Uri.parse(url)?.lastPathSegment } ?: "Unknown"
    val isImageFile: Boolean = FileUtils.isImageFile(fileName2)

    if (isImageFile) {

        // The gate explains the request only when useUrl (the files permission setting) is set; its
        // result is ignored.
        PermissionsGate(
            isRationaleEnabled = useUrl,
            preferenceValue = PreferenceValue.PERMISSION_FILES,
            permissions = listOf("android.permission.READ_EXTERNAL_STORAGE"),
            onPermissionsResult = ::onPermissionsResult
        )

        // Evaluated on every composition, but the effect only restarts when url or fileName
        // change, so it keeps the value from the composition that launched it.
        val fileExists = FileUtils.fileExists(context, url?.let { Uri.parse(url) })

        // Both states are remembered without keys, so after url changes they keep the old values
        // until the effect overwrites them.
        val imageUri = remember { mutableStateOf<Uri?>(null) }
        val imageRequest = remember { mutableStateOf<ImageRequest?>(null) }

        // Fetch image Uri (Coroutine)
        LaunchedEffect(url, fileName) {
            // Runs on the IO dispatcher because the Storage lookup blocks the thread in
            // Tasks.await.
            withContext(Dispatchers.IO){
                // The remote path uses the raw fileName, not fileName2. A missing userId or
                // fileName, or a failed lookup, leaves imgUri null.
                val imgUri = if (fileExists) url?.let { Uri.parse(it) } else fetchImageUri(userId, folder, fileName)
                Logger.AppLoggerInstance.log("Load Uri: ${imgUri}")
                imageUri.updateImageUri(imgUri)
                // The error drawable is what Coil shows if this request fails.
                imageRequest.updateImageRequest(ImageRequest.Builder(context).data(imgUri).error(R.drawable.image_error).build())
            }
        }

        Column(modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp)) {
            SizedImage(
                modifier = modifier.clickable(enabled = imageUri.getImageUri() != null) {
                    if (imageUri.getImageUri() != null) {
                        IntentHelper.launcher.openUri(context, imageUri.getImageUri())
                    }
                },
                model = imageRequest.getImageRequest(),
                size = size,
                contentDescription = stringResource(R.string.image_description)
            )
        }
    }
}

// Permission results are not handled here
private fun onPermissionsResult(it: Map<String, Boolean>) {
}
// Getter
private fun MutableState<Uri?>.getImageUri(): Uri? {
    return this.value
}
// Setter
private fun MutableState<Uri?>.setImageUri(uri: Uri?) {
    this.value = uri
}
// Getter
private fun MutableState<ImageRequest?>.getImageRequest(): ImageRequest? {
    return this.value
}
// Setter
private fun MutableState<ImageRequest?>.setImageRequest(request: ImageRequest?) {
    this.value = request
}

// Update imageUri State
fun MutableState<Uri?>.updateImageUri(uri: Uri?) {
    this.setImageUri(uri)
}
// Update imageRequest State
fun MutableState<ImageRequest?>.updateImageRequest(request: ImageRequest?) {
    this.setImageRequest(request)
}
// Fetch ImageUri
fun fetchImageUri(userId: String?, folder: String?, fileName: String?):Uri? {
    return downloadImageUri(userId, folder, fileName)
}
// Download ImageUri from Firebase Storage
private fun downloadImageUri(userId: String?, folder: String?, fileName: String?):Uri? {
    // Stays null unless both userId and fileName are present and the lookup succeeds.
    var imageUri: Uri? = null
    if (userId != null) {
        if (fileName != null) {
            try {
                val storage: FirebaseStorage = FirebaseStorage.getInstance()
                val pathRef = storage.getReferenceFromUrl("gs://image-store.example")
                // With userId "u1", folder "photos" and fileName "a.png", the child path is
                // user/u1/photos/a.png. A null folder becomes the text "null" in the path.
                imageUri = Tasks.await(pathRef.child("user/$userId/$folder/$fileName").downloadUrl)
            } catch (e: Exception){
                Logger.AppLoggerInstance.error(e , "Could not download image")
            }
        }
    }
    return imageUri
}
