/*
 * Carries one required, non-null project id as a navigation argument.
 */
package app.navigation2

data class ProjectNavArgs(val projectId: String)
