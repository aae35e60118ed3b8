/*
 * Identifies one automation by automationId, together with the optional user and team-activation
 * flag, using value equality across all three fields. hashCode starts from the non-null
 * automationId and folds in the two nullable fields with 31 as the multiplier and 0 for null,
 * which keeps it consistent with equals.
 */
package app.filters

class AutomationParams(
    val automationId: String,
    val userId: String?,
    val activatedTeams: Boolean?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutomationParams) return false

        if (this.automationId != other.automationId) return false
        if (this.userId != other.userId) return false
        if (this.activatedTeams != other.activatedTeams) return false

        return true
    }

    override fun hashCode(): Int {
        var result: Int = this.automationId.hashCode()
        result = 31 * result + (this.userId?.hashCode() ?: 0)
        result = 31 * result + (this.activatedTeams?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "AutomationParams(automationId=" + this.automationId + ", userId=" + this.userId + ", activatedTeams=" + this.activatedTeams + ")"
    }
}
