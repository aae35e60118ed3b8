/*
 * Bundles the paging setup with the filters for a paged list of expenses under the task named by
 * the required taskId. All six fields take part in equals, hashCode and toString, so two instances
 * built from the same task, user, search text, selection and team flag are interchangeable as
 * keys.
 */
package app.filters

import androidx.paging.PagingConfig
import app.model.ListSelectionState

class ExpenseListParams(
    val pagingConfig: PagingConfig,
    val taskId: String,
    val userId: String? = null,
    val search: String? = null,
    val selection: ListSelectionState? = null,
    val activatedTeams: Boolean? = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpenseListParams) return false

        if (this.pagingConfig != other.pagingConfig) return false
        if (this.taskId != other.taskId) return false
        if (this.userId != other.userId) return false
        if (this.search != other.search) return false
        if (this.selection != other.selection) return false
        if (this.activatedTeams != other.activatedTeams) return false

        return true
    }

    override fun hashCode(): Int {
        var result: Int = this.pagingConfig.hashCode()
        // taskId is non-null, so it is hashed directly. The nullable fields after it add 0 when
        // null; for example, a null userId leaves the result at 31 times the previous value.
        result = 31 * result + this.taskId.hashCode()
        result = 31 * result + (this.userId?.hashCode() ?: 0)
        result = 31 * result + (this.search?.hashCode() ?: 0)
        result = 31 * result + (this.selection?.hashCode() ?: 0)
        result = 31 * result + (this.activatedTeams?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "ExpenseListParams(pagingConfig=" + this.pagingConfig + ", taskId=" + this.taskId + ", userId=" + this.userId + ", search=" + this.search + ", selection=" + this.selection + ", activatedTeams=" + this.activatedTeams + ")"
    }
}
