/*
 * Builds the text slots that label the export field switches and their section headings. Each
 * public function returns a composable lambda from label, which shows a Text with one string
 * resource. Several headings share a string with their switch, such as breaksSection and breaks,
 * or tagsSection and tags, so both read the same.
 */
package app.export

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.quadedor.apps.timesheet.R

/** The labels of the export field switches and their groups, each as a text slot. */
object ActionItem {
    /**
     * Only builds the lambda, so it can be called outside composition; stringResource runs when
     * the slot is composed, with the configuration current then.
     */
    private fun label(id: Int): @Composable () -> Unit = { Text(stringResource(id)) }

    fun general() = label(R.string.export_field_general)
    fun number() = label(R.string.number)
    fun date() = label(R.string.date)
    fun startTime() = label(R.string.startTime)
    fun endTime() = label(R.string.endTime)
    fun duration() = label(R.string.duration)
    fun durationRel() = label(R.string.durationRel)
    fun salary() = label(R.string.salary)
    fun salaryRel() = label(R.string.salaryRel)
    fun taskDescription() = label(R.string.description)
    fun location() = label(R.string.location)
    fun feeling() = label(R.string.feeling)
    fun billable() = label(R.string.billable)
    fun billed() = label(R.string.billed)
    fun paid() = label(R.string.paid)
    fun type() = label(R.string.type)
    fun mileage() = label(R.string.mileage)
    /**
     * Origin has an export-specific string, while destination and distance reuse the general
     * strings.
     */
    fun mileageOrigin() = label(R.string.export_field_origin)
    fun mileageDestination() = label(R.string.destination)
    fun mileageDistance() = label(R.string.distance)
    fun callSection() = label(R.string.call)
    fun call() = label(R.string.phone)
    fun project() = label(R.string.project)
    fun projectName() = label(R.string.export_field_project_name)
    fun projectEmployer() = label(R.string.employer)
    fun projectDescription() = label(R.string.projectDescription)
    fun projectSalary() = label(R.string.projectSalary)
    /**
     * breaksSection and breaks both use R.string.breaks; the expenses, notes and tags pairs below
     * do the same, so a heading and its switch look alike.
     */
    fun breaksSection() = label(R.string.breaks)
    fun breaks() = label(R.string.breaks)
    fun expensesSection() = label(R.string.expenses)
    fun expenses() = label(R.string.expenses)
    fun expensesDesc() = label(R.string.expensesDescription)
    fun notesSection() = label(R.string.notes)
    fun notes() = label(R.string.notes)
    fun images() = label(R.string.images)
    fun tagsSection() = label(R.string.tags)
    fun tags() = label(R.string.tags)
    fun rate() = label(R.string.rate)
    fun rateTitle() = label(R.string.rateTitle)
    fun rateFactor() = label(R.string.rateFactor)
    fun rateExtra() = label(R.string.rateExtra)
    fun rateEnabled() = label(R.string.rateEnabled)
    /**
     * Unlike the pairs above, the summation heading and its switch use different strings.
     */
    fun summationSection() = label(R.string.export_field_summation)
    fun summation() = label(R.string.add_summary)
    fun task() = label(R.string.task)
    fun taskId() = label(R.string.export_field_task_id)
    fun projectId() = label(R.string.export_field_project_id)
}
