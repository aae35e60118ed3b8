/*
 * Carries a nullable project id as the single navigation argument.
 */
package app.navigation2

data class ExportNavArgs(val projectId: String?)
