/*
 * Carries one nullable Boolean flag, so null, true and false differ.
 */
package app.navigation2

data class ProjectCreateNavArgs(val resultRequest: Boolean?)
