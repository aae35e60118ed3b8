/*
 * Room migration from schema 25 to 26 that replaces the per-table user/deleted indexes with
 * composite indexes ordered for the lookups the query builder makes. migrate runs a fixed list of
 * DROP INDEX IF EXISTS and CREATE INDEX IF NOT EXISTS statements. The IF clauses let each
 * statement succeed whether or not an old index was ever created, or a new one already exists.
 */
package app.db.sql

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class IndexMigration25To26(private val context: Context) : Migration(25, 26) {

    /**
     * After migrating, Room checks each table, including its indexes, against the version 26
     * entity definitions. The set of indexes left here must therefore match what those entities
     * declare.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // Profiles, timers and teams lose their user/deleted index and get no replacement in this
        // migration.
        db.execSQL("DROP INDEX IF EXISTS `index_profiles_user_deleted`")
        db.execSQL("DROP INDEX IF EXISTS `index_timers_user_deleted`")

        db.execSQL("DROP INDEX IF EXISTS `index_pauses_user_deleted`")
        // SQLite can use a composite index only from its leftmost columns onward. This one leads
        // with the task id, so a pause lookup by task can then narrow on deleted and the date
        // range.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pauses_task` ON `pauses` (`pause_task_id`, `deleted`, `pause_start_date_time`, `pause_end_date_time`)")

        db.execSQL("DROP INDEX IF EXISTS `index_expenses_user_deleted`")
        // Expenses and notes put the date column first, ahead of the task id.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_expenses_task` ON `expenses` (`expense_date_time`, `expense_task_id`, `deleted`)")

        db.execSQL("DROP INDEX IF EXISTS `index_notes_user_deleted`")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_notes_task` ON `notes` (`note_date_time`, `note_task_id`, `deleted`)")

        db.execSQL("DROP INDEX IF EXISTS `index_task_tags_user_deleted`")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_task_tags_task` ON `task_tags` (`tt_task_uuid`, `tt_tag_uuid`, `deleted`)")

        db.execSQL("DROP INDEX IF EXISTS `index_tasks_task_start_date_time_task_end_date_time`")
        db.execSQL("DROP INDEX IF EXISTS `index_tasks_user_deleted`")
        db.execSQL("DROP INDEX IF EXISTS `index_tasks_task_project_id_deleted_task_start_date_time_task_billable_user`")
        db.execSQL("DROP INDEX IF EXISTS `index_tasks_user_deleted_task_start_date_time`")
        // The four task indexes collapse into one led by task_project_id. This matches the
        // builder's subqueries, which filter on task_project_id = project.uuid and then on user,
        // deleted and the start and end times.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_project` ON `tasks` (`task_project_id`, `user`, `deleted`, `task_start_date_time`, `task_end_date_time`)")

        db.execSQL("DROP INDEX IF EXISTS `index_projects_user_deleted`")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_projects` ON `projects` (`deleted`, `user`, `project_status`, `project_team_id`)")

        db.execSQL("DROP INDEX IF EXISTS `index_tags_user_deleted`")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tags` ON `tags` (`deleted`, `user`, `tag_team_id`)")

        db.execSQL("DROP INDEX IF EXISTS `index_rates_user_deleted`")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_rates` ON `rates` (`deleted`, `user`, `rate_team_id`)")

        db.execSQL("DROP INDEX IF EXISTS `index_automations_user_deleted`")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_automations` ON `automations` (`deleted`, `automat_project_id`, `user`)")

        db.execSQL("DROP INDEX IF EXISTS `index_teams_user_deleted`")

        db.execSQL("DROP INDEX IF EXISTS `index_teammembers_user_deleted`")
        // Both older team member indexes are replaced by one that keeps the permission column, now
        // last.
        db.execSQL("DROP INDEX IF EXISTS `index_teammembers_user_deleted_teammember_permission`")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_teammembers` ON `teammembers` (`deleted`, `user`, `teammember_team_id`, `teammember_permission`)")

        db.execSQL("DROP INDEX IF EXISTS `index_projectmembers_user_deleted`")
        // The project member index follows the same pattern, with the project and team ids placed
        // before the permission column.
        db.execSQL("DROP INDEX IF EXISTS `index_projectmembers_user_deleted_projectmember_permission`")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_projectmembers` ON `projectmembers` (`deleted`, `user`, `projectmember_project_id`, `projectmember_team_id`, `projectmember_permission`)")
    }
}
