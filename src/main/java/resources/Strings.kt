/*
 * Gives screens one place to look up their text resource ids, so a text is read as Strings.name
 * instead of through R.string. Each entry is a const val, so its id is inlined into each caller
 * and can appear where a constant expression is required, such as a when branch or an annotation
 * argument. The object holds no state and needs no setup before use.
 */
package resources

import com.quadedor.apps.timesheet.R

/** Texts by the names callers use: each is an R.string id. */
object Strings {
    const val amb_delete = R.string.amb_delete
    const val amb_delete_message = R.string.amb_delete_message
    const val amb_save = R.string.amb_save
    const val amb_title = R.string.amb_title
    const val dismiss = R.string.dismiss
    const val errorLoading = R.string.errorLoading
    const val expenses = R.string.expenses
    const val formLoadError = R.string.formLoadError
    const val formTitle = R.string.formTitle
    const val likeUs = R.string.likeUs
    const val notes = R.string.notes
    const val password = R.string.password
    const val pauses = R.string.pauses
    /**
     * The declarations are sorted as text, not by number, so period10 and period11 sit between
     * period1 and period2; the twelve numbered entries run from period0 to period11.
     */
    const val period0 = R.string.period0
    const val period1 = R.string.period1
    const val period10 = R.string.period10
    const val period11 = R.string.period11
    const val period2 = R.string.period2
    const val period3 = R.string.period3
    const val period4 = R.string.period4
    const val period5 = R.string.period5
    const val period6 = R.string.period6
    const val period7 = R.string.period7
    const val period8 = R.string.period8
    const val period9 = R.string.period9
    const val periodCustomDate = R.string.periodCustomDate
    const val periodCustomRange = R.string.periodCustomRange
    const val rateUs = R.string.rateUs
    const val rateUsMessage = R.string.rateUsMessage
    const val save = R.string.save
    const val signInFailed = R.string.signInFailed
    const val signInSuccess = R.string.signInSuccess
    const val tags = R.string.tags
    const val welcomeMessage = R.string.welcomeMessage
    const val welcomeTitle = R.string.welcomeTitle
}
