/*
 * Builds an AppEventHandler inside composition and keeps the same instance across recompositions
 * while its key inputs stay equal.
 */
package app.di.component

import android.content.res.Resources
import androidx.compose.material.DrawerValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Scope is not a remember key, so passing only a new scope does not rebuild the handler.
 * onBaseEvent is a key, so a new lambda instance on each recomposition builds a new handler each
 * time. The defaults give a closed drawer, a fresh nav controller and the current context's
 * resources.
 */
@Composable
fun rememberEventHandler(
    scope: CoroutineScope = rememberCoroutineScope(),
    scaffoldState: ScaffoldState = rememberScaffoldState(drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)),
    navController: NavHostController = rememberNavController(),
    resources: Resources = LocalContext.current.resources,
    onBaseEvent: (event: UiEvent) -> Unit
) = remember(scaffoldState, navController, resources, onBaseEvent) {
    AppEventHandler(scope, scaffoldState, navController, resources, onBaseEvent)
}
