package app.navigation2

import androidx.annotation.StringRes
import app.destinations.AccountScreenDestination
import app.destinations.AutomationScreenDestination
import app.destinations.BackupScreenDestination
import app.destinations.ExportScreenDestination
import app.destinations.InformationScreenDestination
import app.destinations.ProjectsScreenDestination
import app.destinations.RatesScreenDestination
import app.destinations.SettingsScreenDestination
import app.destinations.StatisticsScreenDestination
import app.destinations.TagsScreenDestination
import app.destinations.TasksScreenDestination
import app.destinations.TimerScreenDestination
import app.resources.DescriptionIds
import app.di.component.ResourceIds
import app.spec.ArgsDestination
import app.spec.Direction

/**
 * Closed set of destinations; each fixes its route, icon key, label and description resources.
 */
sealed class NavDestination {

    /**
     * For Timer and Export this is a built instance, while icon stays the bare destination.
     */
    val direction: Direction
    val icon: ArgsDestination

    @StringRes
    val labelResId: Int

    @StringRes
    val descriptionResId: Int

    /**
     * Private, so only the objects nested below can extend NavDestination.
     */
    private constructor(
        direction: Direction,
        icon: ArgsDestination,
        @StringRes labelResId: Int,
        @StringRes descriptionResId: Int
    ) {
        // Each property is assigned once here and has no setter, so every object's values are
        // fixed.
        this.direction = direction
        this.icon = icon
        this.labelResId = labelResId
        this.descriptionResId = descriptionResId
    }

    /**
     * Plain destinations pass the same object as both direction and icon.
     */
    data object ProjectsDestination : NavDestination(
        ProjectsScreenDestination,
        ProjectsScreenDestination,
        ResourceIds.MenuProjects,
        DescriptionIds.DescProjects
    ) {
        /**
         * Overrides the data object default, which would print "ProjectsDestination" instead of
         * "Projects".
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

    /**
     * Labelled by MenuInformation but described by DescAbout.
     */
    data object InformationDestination : NavDestination(
        InformationScreenDestination,
        InformationScreenDestination,
        ResourceIds.MenuInformation,
        DescriptionIds.DescAbout
    ) {
        override fun toString() = "Information"
    }
}
