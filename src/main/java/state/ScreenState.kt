package state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.quadedor.apps.timesheet.ui.navgraphs.RootNavGraph
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import kotlinx.coroutines.flow.Flow

/** The latest screen the flow gave, null until it gives one. */
@Composable
fun Flow<TypedDestinationSpec<*>?>.collectState(): State<TypedDestinationSpec<*>?> = collectAsState(null)

/** The root graph's destination whose route is [route]. */
fun toScreen(route: String): TypedDestinationSpec<*> = RootNavGraph.destinations.first { it.route == route }
