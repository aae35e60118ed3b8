/*
 * Gathers the drawer description string ids in one object, one const per drawer entry, each equal
 * to the R.string field of the same name. Because they are const, they can be used wherever a
 * compile-time constant is needed.
 */
package app.resources

import com.quadedor.apps.timesheet.R

/** Drawer item descriptions: each is an R.string id. */
object DescriptionIds {
    const val DescAbout = R.string.DescAbout
    const val DescAccount = R.string.DescAccount
    const val DescAutomation = R.string.DescAutomation
    const val DescBackup = R.string.DescBackup
    const val DescExport = R.string.DescExport
    const val DescProjects = R.string.DescProjects
    const val DescRates = R.string.DescRates
    const val DescSettings = R.string.DescSettings
    const val DescStatistics = R.string.DescStatistics
    const val DescTags = R.string.DescTags
    const val DescTasks = R.string.DescTasks
    const val DescTimer = R.string.DescTimer
}
