/*
 * Shows a full-screen map dialog where the user places a geofence marker and picks its radius,
 * then writes the chosen coordinates and radius back into three NumberField inputs and reports
 * them through onSuccess. The starting marker and radius come from the fields' display text. When
 * both coordinates read as zero and mockMode is off, the device's last known location, or fixed
 * fallback coordinates, is reported once on first composition. The dialog is shown only while the
 * caller-held state is true; rememberGeofenceMapState creates that flag and closing the dialog
 * sets it to false. A SearchViewModel supplies the action bar's search state, and its events are
 * forwarded to onEvent.
 */
package app.viewmodel

import android.Manifest
import android.location.Location
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import app.actionbar.ActionItem
import app.actionbar.ActionSet
import app.di.component.AppIcons
import app.di.component.ResourceIds
import app.theme.highlight
import app.theme.highlightVariant
import app.ui.AppScreens
import app.ui.NavigationBarSpacer
import app.ui.collectStateFlowAsState
import app.util.parseColorLong as fromHex
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Circle
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import com.quadedor.apps.timesheet.base.UiEvent
import form.NumberField

/**
 * The permission launcher, the location lookup and the event forwarding are set up on every
 * composition, whether or not the dialog is showing.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun GeofenceMap(
    state: MutableState<Boolean>,
    latitude: NumberField,
    longitude: NumberField,
    rad: NumberField,
    mockMode: Boolean = false,
    onDismiss: () -> Unit,
    onSuccess: (Double, Double, Float) -> Unit,
    onEvent: (UiEvent) -> Unit
) {
    val context = LocalContext.current
    val vm: SearchViewModel = hiltViewModel()
    val place = collectStateFlowAsState(vm.topBarType).value
    val searchQuery = collectStateFlowAsState(vm.state).value

    // Empty or unparsable text becomes 0.0, so "" and "abc" both give LatLng(0.0, 0.0); remember
    // keeps this value, so later edits to the fields do not move the marker.
    val markerPos = remember { mutableStateOf(LatLng(latitude.getDisplayText().toDoubleOrNull() ?: 0.0, longitude.getDisplayText().toDoubleOrNull() ?: 0.0)) }
    // Falls back to 50 metres when the text is not a float; for example "120" gives 120f and ""
    // gives 50f.
    val radius = remember { mutableFloatStateOf(rad.getDisplayText().toFloatOrNull() ?: 50f) }
    // The camera starts centred on the initial marker at zoom level 16.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(markerPos.value, 16f)
    }
    // MarkerState holds the marker's live position: map taps and drags change it and the confirm
    // action reads it, while markerPos is not updated by them.
    val marker = remember { MarkerState(markerPos.value) }
    // Feeds isMyLocationEnabled on the map and becomes true only after a permission grant.
    var myLocationEnabled by remember { mutableStateOf(false) }

    // A grant of either fine or coarse location is enough to turn on the own-location layer.
    val permissionState = rememberMultiplePermissionsState(
        listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ),
        onPermissionsResult = { perms ->
            val granted = (perms[Manifest.permission.ACCESS_FINE_LOCATION] == true) ||
                (perms[Manifest.permission.ACCESS_COARSE_LOCATION] == true)
            if (granted) {
                myLocationEnabled = true
            }
        }
    )

    val actionSet by remember {
        derivedStateOf {
            // Wrapped in remember, this is built once; its doAction reads marker.position and
            // radius at click time, so it confirms whatever is on screen. It writes the fields
            // first and then calls onSuccess, and the radius is cut to whole metres, so 123.7f is
            // stored as 123 and reported as 123.0f.
            ActionSet(
                actions = listOf(
                    ActionItem(
                        icon = AppIcons.confirm,
                        titleResId = ResourceIds.confirmLocation,
                        doAction = {
                            latitude.updateValue(app.core.ValueUtils.clampLatitude(marker.position.latitude))
                            longitude.updateValue(app.core.ValueUtils.clampLongitude(marker.position.longitude))
                            rad.updateValue(radius.value.toInt())
                            onSuccess(
                                app.core.ValueUtils.clampLatitude(marker.position.latitude),
                                app.core.ValueUtils.clampLongitude(marker.position.longitude),
                                radius.value.toInt().toFloat()
                            )
                        }
                    )
                )
            )
        }
    }

    // Fetch the last known location when no coordinates are set yet, unless mockMode is on
    LaunchedEffect(Unit) {
        // Parsed the same way as the initial marker, so unreadable text also counts as zero.
        val currentLat = latitude.getDisplayText().toDoubleOrNull() ?: 0.0
        val currentLng = longitude.getDisplayText().toDoubleOrNull() ?: 0.0
        // The pair (0.0, 0.0) is taken to mean that no coordinates are set.
        if ((currentLat == 0.0 && currentLng == 0.0) && !mockMode) {
            // Permission is checked only once here, because the effect is keyed on Unit; a grant
            // that arrives later does not rerun this lookup.
            if (permissionState.allPermissionsGranted) {
                val fused = LocationServices.getFusedLocationProviderClient(context)
                // The listener runs asynchronously and may fire after the dialog has been closed.
                fused.lastLocation.addOnSuccessListener { loc: Location? ->
                    if (loc != null) {
                        // The marker, the camera and the fields are all moved together to the
                        // found location.
                        markerPos.value = LatLng(loc.latitude, loc.longitude)
                        marker.position = markerPos.value
                        cameraPositionState.position = CameraPosition.fromLatLngZoom(markerPos.value, 16f)
                        latitude.updateValue(app.core.ValueUtils.clampLatitude(loc.latitude))
                        longitude.updateValue(app.core.ValueUtils.clampLongitude(loc.longitude))
                        rad.updateValue(radius.value.toInt())
                        // Unlike the confirm action, this passes the radius without cutting it to
                        // whole metres.
                        onSuccess(
                            app.core.ValueUtils.clampLatitude(loc.latitude),
                            app.core.ValueUtils.clampLongitude(loc.longitude),
                            radius.value
                        )
                    } else {
                        // With no cached location, only onSuccess receives the fixed fallback
                        // coordinates; the fields and the marker stay unchanged.
                        onSuccess(-34.0, 151.0, radius.value)
                    }
                }
            } else {
                // The same fallback is reported when permission is not yet granted.
                onSuccess(-34.0, 151.0, radius.value)
            }
        }
    }

    // Forward view model events to the caller
    LaunchedEffect(Unit) {
        // Collection suspends for as long as GeofenceMap stays in composition and is cancelled
        // when it leaves.
        vm.eventFlow.collect { ev ->
            onEvent(ev)
        }
    }

    // Everything below is composed only while the caller's flag is true.
    if (state.value) {
        // Request runtime permissions while the own location isn't enabled
        LaunchedEffect(myLocationEnabled) {
            // Keyed on myLocationEnabled, which only ever turns true, so a request is launched
            // each time the dialog enters composition until a grant arrives.
            if (!myLocationEnabled) {
                permissionState.launchMultiplePermissionRequest()
            }
        }

        // With usePlatformDefaultWidth false, the surface can fill the whole screen; dismissing
        // only sets the flag to false.
        Dialog(
            onDismissRequest = { state.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Surface(modifier = Modifier.Companion.fillMaxSize()) {
                // place, from topBarType, selects the action bar mode, and a null search query is
                // shown as empty text.
                AppScreens.upScreen(
                    title = stringResource(ResourceIds.mapTitle),
                    leftAction = { state.value = false },
                    actionBarState = place,
                    actionSet = actionSet,
                    searchQuery = searchQuery ?: "",
                    onSearchQueryChange = { q -> vm.onEvent(UiEvent.SearchChanged(q)) },
                    onCloseSearch = { vm.onEvent(UiEvent.CloseSearch()) },
                    onOpenSearch = { vm.onEvent(UiEvent.OpenSearch) }
                ) {
                    Column(modifier = Modifier.Companion.fillMaxSize()) {
                        // weight(1f) gives the map all the height left above the slider row; a tap
                        // moves the marker to the tapped point.
                        GoogleMap(
                            modifier = Modifier.Companion.weight(1f),
                            cameraPositionState = cameraPositionState,
                            properties = MapProperties(mapType = MapType.NORMAL, isMyLocationEnabled = myLocationEnabled),
                            onMapClick = { latLng ->
                                marker.position = latLng
                            }
                        ) {
                            Marker(state = marker, draggable = true, title = "Geofence")
                            // Centred on the marker's live position, so the circle follows taps
                            // and drags; its radius is in metres.
                            Circle(
                                center = marker.position,
                                radius = radius.value.toDouble(),
                                fillColor = Color.fromHex("#32FFBB33"),
                                strokeColor = Color.fromHex("#FF8800")
                            )
                        }
                        Row(
                            verticalAlignment = Alignment.Companion.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // The slider writes radius directly in the range 30 to 2000 metres,
                            // which redraws the circle and the label.
                            Slider(
                                modifier = Modifier.Companion
                                    .padding(16.dp)
                                    .weight(4f),
                                value = radius.value,
                                onValueChange = { v -> radius.value = v },
                                valueRange = 30f..2000f,
                                colors = SliderDefaults.colors(
                                    thumbColor = MaterialTheme.colors.highlight,
                                    activeTrackColor = MaterialTheme.colors.highlight,
                                    inactiveTrackColor = MaterialTheme.colors.highlightVariant
                                )
                            )
                            // Shows whole metres only, so 87.9f is displayed as "87m".
                            Text(
                                text = radius.value.toInt().toString() + "m",
                                modifier = Modifier.Companion
                                    .padding(end = 16.dp)
                                    .weight(1f),
                                textAlign = TextAlign.Companion.Start,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.body1
                            )
                        }
                        // Keeps the slider row clear of the system navigation bar.
                        NavigationBarSpacer()
                    }
                }
            }
        }
    }
}

/**
 * rememberSaveable keeps the flag across configuration changes; the initial false means the dialog
 * starts hidden.
 */
@Composable
fun rememberGeofenceMapState(): MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }
