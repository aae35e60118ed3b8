package app.res

import com.quadedor.apps.timesheet.R

/** The drawables that the form fields and the export screen name: each is an R.drawable id. */
object DrawableIds {
    const val DATE_FIELD_ICON = R.drawable.ic_event
    const val chevronRight = R.drawable.ic_chevron
}
