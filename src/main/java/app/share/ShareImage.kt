/*
 * Captures composable content as an image and shares it. CaptureComposable hosts the content in a
 * ComposeView and registers a callback on the holder that draws that view into a bitmap and stores
 * it in the holder's state. requestStoragePermission watches that state. When a bitmap appears and
 * the needed permission is held, it saves a PNG under the app's external Pictures directory and
 * opens a share sheet; otherwise it asks for the permission. The callback must only run after the
 * view is laid out, or drawToBitmap throws.
 */
package app.share

import app.share.ClickCallbackHolder as ActionItem
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.core.DateTimeHelper
import app.core.FileUtils
import app.core.IntentHelper
import app.di.component.ResourceIds
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.UiMessage
import kotlinx.coroutines.launch
import logging.Logger
import java.io.File

@Composable
fun CaptureComposable(captureState: ActionItem, content: @Composable () -> Unit) {
    val context = LocalContext.current
    val view = ComposeView(context)
    // Read during composition because MaterialTheme is only available there; it becomes the opaque
    // fill behind the captured content.
    val backgroundColor = MaterialTheme.colorScheme.surface.toArgb()
    // Keyed on Unit, so the callback keeps the view from the first composition, the same one the
    // AndroidView factory installs.
    DisposableEffect(Unit) {
        captureState.setCallback {
            // Publishing the bitmap changes the key of requestStoragePermission's effect, which
            // starts saving and sharing.
            captureState.state.value = view.drawToBitmap(color = backgroundColor)
        }
        // Runs when this leaves composition, so the holder no longer keeps this view or its bitmap
        // alive.
        CaptureDisposable(captureState)
    }
    AndroidView(
        factory = {
            view.apply {
                setContent {
                    content()
                }
            }
        },
    )
}

@Composable
fun rememberImageState(): ActionItem = remember { ActionItem() }

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun requestStoragePermission(name: String, state: ActionItem, onEvent: (UiEvent) -> Unit) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // On Q and later the list is empty and no storage permission is requested; below Q, writing
    // needs WRITE_EXTERNAL_STORAGE.
    val permissions = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        emptyList()
    } else {
        listOf(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
    val permissionsState = rememberMultiplePermissionsState(permissions = permissions)


    // Keyed on the bitmap and the grant, so each new capture runs save-and-share once, again once
    // the asked-for permission is granted; a reset to null re-runs it with no effect.
    LaunchedEffect(state.state.value, permissionsState.allPermissionsGranted) {
        if (state.state.value != null) {
            if (permissionsState.allPermissionsGranted) {
                // Launched in the composable's scope rather than the effect's, so the save and
                // share is not cancelled when the keys change mid-work.
                coroutineScope.launch {
                    // For example, a name of "stats" gives "stats_" plus the timestamp string plus
                    // ".png".
                    val imageName = "${name}_${DateTimeHelper.timestampString()}.png"
                    val uri = saveBitmapToPictures(
                        context = context,
                        name = imageName,
                        bitmap = state.state.value,
                    )
                    if (uri != null) {
                        IntentHelper.launcher.shareFile(
                            context = context,
                            title = imageName,
                            mimeType = "image/png",
                            imageUri = uri,
                        )
                    } else {
                        onEvent(
                            UiEvent.ShowSnackbar(
                                message = UiMessage(messageId = ResourceIds.shareImageFailed)
                            )
                        )
                    }
                }
            } else if (permissionsState.shouldShowRationale) {
                // Shows a snackbar whose action launches the system request again.
                onEvent(
                    UiEvent.ShowSnackbar(
                        message = UiMessage(
                            messageId = ResourceIds.storagePermissionRationale,
                            actionLabel = ResourceIds.grantPermissionAction,
                            action = { permissionsState.launchMultiplePermissionRequest() }
                        )
                    )
                )
            } else {
                // A later grant flips allPermissionsGranted, which re-runs this effect with the
                // same bitmap.
                permissionsState.launchMultiplePermissionRequest()
            }
        }
    }
}

fun View.drawToBitmap(config: Bitmap.Config = Bitmap.Config.ARGB_8888, color: Int): Bitmap {
    // Width and height are only valid after layout; before it they would be zero.
    if (!isLaidOut) {
        throw IllegalStateException("View needs to be laid out before calling drawToBitmap()")
    }
    val bitmap = Bitmap.createBitmap(width, height, config)
    val canvas = Canvas(bitmap)
    // Shifts drawing so the scrolled-to region lands at the bitmap origin; with scrollY 200,
    // content row 200 becomes bitmap row 0.
    canvas.translate(-scrollX.toFloat(), -scrollY.toFloat())
    // Fill the background first so the captured image is not transparent
    val paint = Paint()
    paint.color = color
    canvas.drawRect(0.0f, 0.0f, canvas.width.toFloat(), canvas.height.toFloat(), paint)
    draw(canvas)
    return bitmap
}

private fun saveBitmapToPictures(context: Context, name: String, bitmap: Bitmap?): Uri? {
    val contentResolver = context.contentResolver
    // Null when shared storage is unavailable, which falls through to the warning and a null
    // result.
    val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    if (externalFilesDir != null && bitmap != null && !bitmap.isRecycled) {
        val file = File(externalFilesDir, name)
        try {
            Logger.debug("Load Image Uri: " + Uri.fromFile(file))
            val stream = contentResolver.openOutputStream(Uri.fromFile(file))
            if (stream != null) {
                stream.use {
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    it.flush()
                }
                // The scan runs asynchronously and only logs; the URI is returned without waiting
                // for it.
                MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null) { path, uri ->
                    Logger.info("ExternalStorage", "Scanned $path:")
                    Logger.info("ExternalStorage", "-> uri=$uri")
                }
                return FileUtils.getUriForFile(context, file)
            }
            // A null stream means nothing was written, so the caller reports failure.
            return null
        } catch (e: Exception) {
            // Any failure to open, compress or resolve the file yields null instead of
            // propagating.
            Logger.error(e, "Cannot share Statistic Image")
            return null
        }
    }
    Logger.warn("Storage not available")
    return null
}
