/*
 * Declares the app's root navigation graph for the Compose Destinations library, with the timer
 * screen as its start route. The graph takes its arguments and its argument parsing from
 * TimerDestination, so the graph's type parameter, the start route and both argsFrom overloads all
 * have to name the same screen. The nav host can only reach screens that appear in the
 * destinations list. Screens fade in and out by default.
 */
package com.quadedor.apps.timesheet.ui.navgraphs

import android.os.Bundle
import androidx.annotation.Keep
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import app.destinations.AccountDestination
import app.destinations.AccountLoginDestination
import app.destinations.AccountResetDestination
import app.destinations.AccountSignupDestination
import app.destinations.AutomationsCreateDestination
import app.destinations.AutomationDestination
import app.destinations.AutomationsEditDestination
import app.destinations.BackupAuthenticationDestination
import app.destinations.BackupDestination
import app.destinations.ExpensesCreateDestination
import app.destinations.ExpensesEditDestination
import app.destinations.ExportDestination
import app.destinations.ExportFieldsDestination
import app.destinations.InformationDestination
import app.destinations.NotesCreateDestination
import app.destinations.NotesEditDestination
import app.destinations.PausesCreateDestination
import app.destinations.PausesEditDestination
import app.destinations.ProjectsCreateDestination
import app.destinations.ProjectsDestination
import app.destinations.ProjectsEditDestination
import app.destinations.ProjectsFilterDestination
import app.destinations.ProjectsShowDestination
import app.destinations.RatesCreateDestination
import app.destinations.RatesDestination
import app.destinations.RatesEditDestination
import app.destinations.SettingsDestination
import app.destinations.StatisticsDestination
import app.destinations.TagsCreateDestination
import app.destinations.TagsDestination
import app.destinations.TagsEditDestination
import app.destinations.TagsShowDestination
import app.destinations.TasksCopyDestination
import app.destinations.TasksCreateDestination
import app.destinations.TasksDestination
import app.destinations.TasksEditDestination
import app.destinations.TasksFilterDestination
import app.destinations.TasksMoveDestination
import app.destinations.TasksShowDestination
import app.destinations.TeamsCreateDestination
import app.destinations.TeamsDestination
import app.destinations.TimerDestination
import app.navigation2.TimerNavArgs
import com.ramcosta.composedestinations.animations.NavHostAnimatedDestinationStyle
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.annotation.internal.InternalDestinationsApi
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedNavHostGraphSpec
import com.ramcosta.composedestinations.spec.TypedRoute
import com.ramcosta.composedestinations.spec.defaultStartDirection

@Keep
@OptIn(InternalDestinationsApi::class)
object RootNavGraph : BaseRoute(), TypedNavHostGraphSpec<TimerNavArgs> {
        /**
         * The TimerNavArgs type here matches the graph's generic parameter, so switching the start
         * screen also means changing that parameter and both argsFrom overloads.
         */
        override val startRoute: TypedRoute<TimerNavArgs> = TimerDestination

        /**
         * Kotlin initialises object properties in declaration order, so startRoute is already set
         * when this helper runs.
         */
        override val defaultStartDirection: Direction = defaultStartDirection()

        /**
         * The fading style applies to every destination in this graph that does not declare its
         * own animations.
         */
        override val defaultTransitions: NavHostAnimatedDestinationStyle = DefaultFadingTransitions

        /**
         * Identifies this graph in the navigation hierarchy and must not collide with any
         * destination route.
         */
        override val route: String = "root"

        /**
         * Being a getter, this reads the start route's arguments on every access, so arguments
         * passed to the graph reach the timer screen unchanged.
         */
        override val arguments: List<NamedNavArgument>
            get() = startRoute.arguments

        /**
         * A getter builds a new list on every read; a screen left out here cannot be navigated to
         * inside this graph, and TimerDestination must stay listed because it is the start route.
         */
        override val destinations: List<TypedDestinationSpec<*>>
            get() = listOf(        AccountDestination,             AccountLoginDestination,
                AccountResetDestination,
                AccountSignupDestination,
                AutomationsCreateDestination,
                AutomationsEditDestination,
                AutomationDestination,
                BackupDestination,
                BackupAuthenticationDestination,
                ExpensesCreateDestination,
                ExpensesEditDestination,
                ExportDestination,
                ExportFieldsDestination,
                InformationDestination,
                NotesCreateDestination,
                NotesEditDestination,
                PausesCreateDestination,
                PausesEditDestination,
                ProjectsCreateDestination,
                ProjectsEditDestination,
                ProjectsDestination,
                ProjectsFilterDestination,
                ProjectsShowDestination,
                RatesCreateDestination,
                RatesEditDestination,
                RatesDestination,
                SettingsDestination,
                StatisticsDestination,
                TagsCreateDestination,
                TagsEditDestination,
                TagsDestination,
                TagsShowDestination,
                TasksCopyDestination,
                TasksCreateDestination,
                TasksEditDestination,
                TasksFilterDestination,
                TasksDestination,
                TasksMoveDestination,
                TasksShowDestination,
                TeamsCreateDestination,
                TeamsDestination,
                TimerDestination,
            )

        /**
         * The bundle may be null, and parsing is handed entirely to TimerDestination, so the graph
         * accepts exactly what the timer screen accepts.
         */
        override fun argsFrom(bundle: Bundle?): TimerNavArgs = TimerDestination.argsFrom(bundle)

        /**
         * This is the same delegation for callers that only hold a SavedStateHandle, such as view
         * models.
         */
        override fun argsFrom(savedStateHandle: SavedStateHandle): TimerNavArgs =
            TimerDestination.argsFrom(savedStateHandle)

        /**
         * Returns a fixed name rather than the default object string with its hash, which makes
         * logs and debug output readable.
         */
        override fun toString(): String = "RootNavGraph"
}
