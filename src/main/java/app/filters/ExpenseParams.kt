/*
 * Identifies one expense by expenseId, plus the optional user and team-activation flag, with value
 * equality across all three fields. hashCode begins from the non-null expenseId and mixes in the
 * rest by multiplying by 31 and adding 0 for a null field.
 */
package app.filters

class ExpenseParams(
    val expenseId: String,
    val userId: String?,
    val activatedTeams: Boolean?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpenseParams) return false

        if (this.expenseId != other.expenseId) return false
        if (this.userId != other.userId) return false
        if (this.activatedTeams != other.activatedTeams) return false

        return true
    }

    override fun hashCode(): Int {
        var result: Int = this.expenseId.hashCode()
        result = 31 * result + (this.userId?.hashCode() ?: 0)
        result = 31 * result + (this.activatedTeams?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "ExpenseParams(expenseId=" + this.expenseId + ", userId=" + this.userId + ", activatedTeams=" + this.activatedTeams + ")"
    }
}
