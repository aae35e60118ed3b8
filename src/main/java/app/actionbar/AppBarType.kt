package app.actionbar

/**
 * The kinds of top bar a screen shows: the navigation icon and the bar's colours follow it.
 */
enum class AppBarType { Drawer, Up, ActionMode, EditMode, Search }
