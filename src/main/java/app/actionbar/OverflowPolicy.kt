package app.actionbar

/**
 * Where an action bar entry goes: inline while there is room, always into the overflow menu,
 * always inline, or nowhere.
 */
enum class OverflowPolicy { IF_NECESSARY, ALWAYS_OVERFLOW, NEVER_OVERFLOW, NOT_SHOWN }

typealias OverflowMode = OverflowPolicy
