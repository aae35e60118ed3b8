package app.dialogs

/** Data class representing each title, text and image of the welcome screen. */
data class WelcomePage(
    val title: String,
    val description: String,
    val imageRes: Int
)
