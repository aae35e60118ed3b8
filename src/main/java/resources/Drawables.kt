package resources

import com.quadedor.apps.timesheet.R

/** Images by the names callers use: each is an R.drawable id. */
object Drawables {
    const val attachment = R.drawable.attachment
    const val description = R.drawable.description
    const val hidePassword = R.drawable.hide_password
    const val password = R.drawable.password
    const val showPassword = R.drawable.show_password
}
