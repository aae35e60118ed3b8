// Stand-in for maps-compose (com.google.maps.android:maps-compose), which no registry here serves: a map renderer.
// GoogleMap draws a plain surface in place of map tiles; the camera (play-services-maps' CameraPosition) fixes a
// Web Mercator projection, through which a tap reports its LatLng to onMapClick and Marker and Circle are drawn at
// their coordinates. Only the members the app calls.
package com.google.maps.android.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

enum class MapType { NONE, NORMAL, SATELLITE, TERRAIN, HYBRID }

class MapProperties(
    val isMyLocationEnabled: Boolean = false,
    val mapType: MapType = MapType.NORMAL,
)

/** Where the camera looks; [position] may be set at any time. */
class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    var position: CameraPosition by mutableStateOf(position)
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

/** A marker's place; [position] follows taps the caller applies. */
class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position: LatLng by mutableStateOf(position)
}

/** Screen pixels to and from coordinates, about the camera's target at its zoom (256 dp per world at zoom 0). */
private data class Projection(val camera: CameraPosition, val size: IntSize, val pxPerDp: Float) {
    private val world = 256.0 * 2.0.pow(camera.zoom.toDouble()) * pxPerDp

    private fun worldX(lng: Double) = (lng + 180.0) / 360.0 * world
    private fun worldY(lat: Double): Double {
        val rad = Math.toRadians(lat)
        return (1.0 - ln(tan(rad) + 1.0 / cos(rad)) / PI) / 2.0 * world
    }

    fun toScreen(point: LatLng) = Offset(
        (worldX(point.longitude) - worldX(camera.target.longitude) + size.width / 2.0).toFloat(),
        (worldY(point.latitude) - worldY(camera.target.latitude) + size.height / 2.0).toFloat(),
    )

    fun fromScreen(offset: Offset): LatLng {
        val x = worldX(camera.target.longitude) + offset.x - size.width / 2.0
        val y = worldY(camera.target.latitude) + offset.y - size.height / 2.0
        val lng = x / world * 360.0 - 180.0
        val lat = Math.toDegrees(2.0 * atan(exp(PI * (1.0 - 2.0 * y / world))) - PI / 2.0)
        return LatLng(lat, lng)
    }

    /** Pixels that [meters] cover on the ground at [latitude]. */
    fun metersToPx(meters: Double, latitude: Double) =
        (meters * world / (40075016.686 * cos(Math.toRadians(latitude)))).toFloat()
}

private val LocalProjection = staticCompositionLocalOf<Projection?> { null }

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    onMapClick: ((LatLng) -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    var size by remember { mutableStateOf(IntSize.Zero) }
    val projection = Projection(cameraPositionState.position, size, LocalDensity.current.density)
    Box(
        modifier
            .background(if (properties.mapType == MapType.NONE) Color.White else Color(0xFFE8EAED))
            .onSizeChanged { size = it }
            .pointerInput(projection, onMapClick) {
                detectTapGestures { offset -> onMapClick?.invoke(projection.fromScreen(offset)) }
            },
    ) {
        CompositionLocalProvider(LocalProjection provides projection) { content?.invoke() }
    }
}

@Composable
fun Marker(state: MarkerState, draggable: Boolean = false, title: String? = null) {
    val projection = LocalProjection.current ?: return
    Canvas(Modifier.fillMaxSize()) {
        val at = projection.toScreen(state.position)
        drawCircle(Color(0xFFD93025), radius = 8 * density, center = at)
        drawCircle(Color.White, radius = 3 * density, center = at)
    }
}

@Composable
fun Circle(center: LatLng, radius: Double = 0.0, fillColor: Color = Color.Transparent, strokeColor: Color = Color.Black) {
    val projection = LocalProjection.current ?: return
    Canvas(Modifier.fillMaxSize()) {
        val at = projection.toScreen(center)
        val r = projection.metersToPx(radius, center.latitude)
        drawCircle(fillColor, radius = r, center = at)
        drawCircle(strokeColor, radius = r, center = at, style = Stroke(width = 2 * density))
    }
}
