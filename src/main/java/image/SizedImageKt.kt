/*
 * Shows an optional image through Coil's AsyncImage whose displayed size comes from one saved
 * integer state that Coil's loading, success and error callbacks rewrite, or a divider when there
 * is no model.
 */
package image

import app.ui.showDivider
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter

/**
 * Image whose size drops to 20 dp while loading or on error.
 */
@Composable
fun SizedImage(
    modifier: Modifier = Modifier,
    model: Any?,
    size: Int = 65,
    contentDescription: String?
) {
    // rememberSaveable has no key, so the state starts at the requested size and keeps its value
    // across recomposition; a later change of size reaches it only through the next success
    // callback.
    val imageSize: MutableIntState = rememberSaveable { mutableIntStateOf(size) }

    // A null model reserves no image space and draws a divider instead.
    if (model != null) {
        AsyncImage(
            model = model,
            contentDescription = contentDescription,
            modifier = modifier
                .fillMaxWidth()
                .size(imageSize.intValue.dp),
            onLoading = {onImageLoading(imageSize, it)},
            onSuccess = {onImageSuccess(imageSize, size, it)},
            onError = {onImageError(imageSize, it)},
            contentScale = ContentScale.Crop,
        )
    }
    else {
        showDivider()
    }
}
private fun onImageLoading(imageSize: MutableIntState, it: AsyncImagePainter.State.Loading) {
    // The loading and error callbacks share this fixed small size, so a failed image stays at the
    // placeholder size.
    imageSize.intValue = 20
}
private fun onImageSuccess(
    imageSize: MutableIntState,
    size: Int,
    it: AsyncImagePainter.State.Success
) {
    // Restores the caller's size, 65 dp by default, once the image is ready; size is passed in
    // because the state may still hold 20 here.
    imageSize.intValue = size
}
private fun onImageError(imageSize: MutableIntState, it: AsyncImagePainter.State.Error) {
    imageSize.intValue = 20
}
