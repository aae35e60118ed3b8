/*
 * Holds the paging setup and the filter inputs for a paged list of automations, compared by value
 * on all five fields. Two instances built from the same inputs are equal and hash alike, so they
 * can serve as a map key or show whether a query changed. activatedTeams defaults to false, while
 * the other optional filters default to null.
 */
package app.filters

import androidx.paging.PagingConfig
import app.model.ListSelectionState

class AutomationListParams(
    val pagingConfig: PagingConfig,
    val userId: String? = null,
    val search: String? = null,
    val selection: ListSelectionState? = null,
    val activatedTeams: Boolean? = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutomationListParams) return false

        if (this.pagingConfig != other.pagingConfig) return false
        if (this.userId != other.userId) return false
        if (this.search != other.search) return false
        if (this.selection != other.selection) return false
        if (this.activatedTeams != other.activatedTeams) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running total by 31 before adding the next field's hash, and a
        // null field adds 0. Swapping the values of userId and search therefore changes the
        // result.
        var result: Int = this.pagingConfig.hashCode()
        result = 31 * result + (this.userId?.hashCode() ?: 0)
        result = 31 * result + (this.search?.hashCode() ?: 0)
        result = 31 * result + (this.selection?.hashCode() ?: 0)
        result = 31 * result + (this.activatedTeams?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "AutomationListParams(pagingConfig=" + this.pagingConfig + ", userId=" + this.userId + ", search=" + this.search + ", selection=" + this.selection + ", activatedTeams=" + this.activatedTeams + ")"
    }
}
