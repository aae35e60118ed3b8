/*
 * Play services callback that turns streamed location batches into field text by sending each
 * batch's most recent location through updateLocation, the same path as the picker's one-shot
 * fetch.
 */
package app.attachment

import androidx.compose.runtime.MutableState
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import form.TextFieldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.auth2.LocationProvider as LocationService

class LocationUpdateCallback(
    private val scope: CoroutineScope,
    private val locationService: LocationService,
    private val formState: TextFieldState,
    private val isLoadingState: MutableState<Boolean>
) : LocationCallback() {
    /**
     * Each batch hops to the main dispatcher in the picker's scope, so the state writes stay on
     * the main thread.
     */
    override fun onLocationResult(result: LocationResult) {
        scope.launch {
            withContext(Dispatchers.Main) {
                updateLocation(locationService, formState, isLoadingState, result.lastLocation)
            }
        }
    }
}
