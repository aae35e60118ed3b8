package route

import com.quadedor.apps.timesheet.ui.navgraphs.RootNavGraph

object Routes {
    /** The route the root graph starts on. */
    fun initial(): String = RootNavGraph.startRoute.route
}
