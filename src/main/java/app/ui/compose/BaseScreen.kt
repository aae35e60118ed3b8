package app.ui.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import app.BaseState
import app.di.component.AppEventHandler
import app.di.component.ScaffoldEventSingletons
import app.ui.screen.DrawerMenu
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.ui.navgraphs.RootNavGraph
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.dependency
import com.ramcosta.composedestinations.utils.currentDestinationFlow
import kotlinx.coroutines.flow.flowOf

/** The root screen's state, for the drawer; outside BaseScreen no screen is showing. */
val LocalBaseState = staticCompositionLocalOf { BaseState(flowOf(null)) }

object BaseScreen {

    /**
     * The app's root: a scaffold on the handler's ScaffoldState with the drawer, and the root graph's nav host
     * on the handler's NavHostController. Every destination gets [onEvent] as its screen's event callback.
     */
    @Composable
    fun Content(handler: AppEventHandler, onEvent: (UiEvent) -> Unit) {
        val baseState = remember(handler.navController) { BaseState(handler.navController.currentDestinationFlow) }
        CompositionLocalProvider(LocalBaseState provides baseState) {
            Scaffold(
                scaffoldState = handler.scaffoldState,
                drawerContent = { ScaffoldEventSingletons.drawerContent(handler, onEvent) },
            ) { padding ->
                DestinationsNavHost(
                    navGraph = RootNavGraph,
                    modifier = Modifier.padding(padding),
                    navController = handler.navController,
                    dependenciesContainerBuilder = { dependency(onEvent) },
                )
            }
        }
    }
}

/** The drawer: the app's menu, marking the screen that is showing. */
@Composable
fun ScaffoldDrawer(onEvent: (UiEvent) -> Unit) {
    DrawerMenu.DrawerContent(LocalBaseState.current, onEvent)
}
