/*
 * Lists the fixed set of drawer destinations, each a data object pairing a navigation Direction, a
 * destination spec, a label string resource and a description string resource. The drawer reads
 * route from the Direction, screen from the spec and a drawable from iconRes. Because the class is
 * sealed, the when in iconRes needs no else branch. Ten objects pass the same destination object
 * as both Direction and spec. Timer and Export instead pass a Direction built by calling their
 * destination with default arguments.
 */
package app.navigation2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.destinations.AccountDestination as AccountScreenDestination
import app.destinations.AutomationDestination as AutomationScreenDestination
import app.destinations.BackupDestination as BackupScreenDestination
import app.destinations.ExportDestination as ExportScreenDestination
import app.destinations.InformationDestination as InformationScreenDestination
import app.destinations.ProjectsDestination as ProjectsScreenDestination
import app.destinations.RatesDestination as RatesScreenDestination
import app.destinations.SettingsDestination as SettingsScreenDestination
import app.destinations.StatisticsDestination as StatisticsScreenDestination
import app.destinations.TagsDestination as TagsScreenDestination
import app.destinations.TasksDestination as TasksScreenDestination
import app.destinations.TimerDestination as TimerScreenDestination
import app.resources.DescriptionIds
import app.di.component.ResourceIds
import com.quadedor.apps.timesheet.R
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

/**
 * Sealed with a private constructor, so the twelve nested data objects below are the only
 * instances, and each equals only itself.
 */
sealed class NavDestination {

    /**
     * Used for navigation; route is read from it, so for Timer and Export it comes from the called
     * destination rather than the plain object.
     */
    val direction: Direction
    /**
     * Holds the destination spec, not a drawable; the drawable comes from iconRes, and this same
     * object is exposed again as screen.
     */
    val icon: TypedDestinationSpec<*>

    @StringRes
    val labelResId: Int

    @StringRes
    val descriptionResId: Int

    /** The route the drawer navigates to, and the screen it marks as showing. */
    val route: String get() = direction.route
    val screen: TypedDestinationSpec<*> get() = icon

    /** The drawer item's icon. */
    @get:DrawableRes
    val iconRes: Int
        get() = when (this) {
            // The when is exhaustive over the sealed objects, so adding an object without a case
            // here stops compilation instead of falling back to some default icon.
            TimerDestination -> R.drawable.ic_schedule
            ProjectsDestination -> R.drawable.ic_project
            TasksDestination -> R.drawable.ic_tasks
            TagsDestination -> R.drawable.ic_tags
            RatesDestination -> R.drawable.ic_rate
            StatisticsDestination -> R.drawable.ic_report
            BackupDestination -> R.drawable.ic_cloud_backup
            SettingsDestination -> R.drawable.ic_settings
            AccountDestination -> R.drawable.account_icon
            AutomationDestination -> R.drawable.ic_wifi
            ExportDestination -> R.drawable.ic_export
            InformationDestination -> R.drawable.ic_info_action
        }

    /**
     * Stores the four arguments unchanged, and being private it can be called only by the nested
     * objects declared in this class.
     */
    private constructor(
        direction: Direction,
        icon: TypedDestinationSpec<*>,
        @StringRes labelResId: Int,
        @StringRes descriptionResId: Int
    ) {
        this.direction = direction
        this.icon = icon
        this.labelResId = labelResId
        this.descriptionResId = descriptionResId
    }

    /**
     * Passing the same destination object twice makes route and screen both derive from it, which
     * is the pattern every object follows except Timer and Export.
     */
    data object ProjectsDestination : NavDestination(
        ProjectsScreenDestination,
        ProjectsScreenDestination,
        ResourceIds.MenuProjects,
        DescriptionIds.DescProjects
    ) {
        /**
         * Overrides the data object's default name, so this prints Projects rather than
         * ProjectsDestination; every object below does the same with its own short name.
         */
        override fun toString() = "Projects"
    }

    data object TasksDestination : NavDestination(
        TasksScreenDestination,
        TasksScreenDestination,
        ResourceIds.MenuTasks,
        DescriptionIds.DescTasks
    ) {
        override fun toString() = "Tasks"
    }

    data object RatesDestination : NavDestination(
        RatesScreenDestination,
        RatesScreenDestination,
        ResourceIds.MenuRates,
        DescriptionIds.DescRates
    ) {
        override fun toString() = "Rates"
    }

    data object StatisticsDestination : NavDestination(
        StatisticsScreenDestination,
        StatisticsScreenDestination,
        ResourceIds.MenuStatistics,
        DescriptionIds.DescStatistics
    ) {
        override fun toString() = "Statistics"
    }

    // Direction built with the default (empty) arguments
    data object TimerDestination : NavDestination(
        TimerScreenDestination(),
        TimerScreenDestination,
        ResourceIds.MenuTimer,
        DescriptionIds.DescTimer
    ) {
        /**
         * Only here and in Export is the first argument a call, so route comes from that built
         * Direction, while screen still returns the uncalled TimerScreenDestination object.
         */
        override fun toString() = "Timer"
    }

    data object TagsDestination : NavDestination(
        TagsScreenDestination,
        TagsScreenDestination,
        ResourceIds.MenuTags,
        DescriptionIds.DescTags
    ) {
        override fun toString() = "Tags"
    }

    data object AutomationDestination : NavDestination(
        AutomationScreenDestination,
        AutomationScreenDestination,
        ResourceIds.MenuAutomation,
        DescriptionIds.DescAutomation
    ) {
        override fun toString() = "Automation"
    }

    // Direction built with the default (empty) arguments
    data object ExportDestination : NavDestination(
        ExportScreenDestination(),
        ExportScreenDestination,
        ResourceIds.MenuExport,
        DescriptionIds.DescExport
    ) {
        /**
         * Like Timer, its route comes from ExportScreenDestination(), while icon and screen hold
         * the plain ExportScreenDestination spec.
         */
        override fun toString() = "Export"
    }

    data object BackupDestination : NavDestination(
        BackupScreenDestination,
        BackupScreenDestination,
        ResourceIds.MenuBackup,
        DescriptionIds.DescBackup
    ) {
        override fun toString() = "Backup"
    }

    data object AccountDestination : NavDestination(
        AccountScreenDestination,
        AccountScreenDestination,
        ResourceIds.MenuAccount,
        DescriptionIds.DescAccount
    ) {
        override fun toString() = "Account"
    }

    data object SettingsDestination : NavDestination(
        SettingsScreenDestination,
        SettingsScreenDestination,
        ResourceIds.MenuSettings,
        DescriptionIds.DescSettings
    ) {
        override fun toString() = "Settings"
    }

    data object InformationDestination : NavDestination(
        InformationScreenDestination,
        InformationScreenDestination,
        ResourceIds.MenuInformation,
        DescriptionIds.DescAbout
    ) {
        /**
         * Its label id is MenuInformation while its description id is DescAbout, so a label and
         * its description need not share a name.
         */
        override fun toString() = "Information"
    }
}
