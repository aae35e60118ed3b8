/*
 * Carries optional criteria for searching automations: user, team flag, enabled state, ssid, type
 * and a set of ids. A null field means the criterion is unset, except activatedTeams, which
 * defaults to false. Instances compare and hash by value on all six fields.
 */
package app.filters

class AutomationSearchParams(
    val userId: String? = null,
    val activatedTeams: Boolean? = false,
    val enabled: Boolean? = null,
    val ssid: String? = null,
    val type: Int? = null,
    val ids: Set<String>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutomationSearchParams) return false

        if (this.userId != other.userId) return false
        if (this.activatedTeams != other.activatedTeams) return false
        if (this.enabled != other.enabled) return false
        if (this.ssid != other.ssid) return false
        if (this.type != other.type) return false

        // Sets compare by content regardless of order, so {a, b} equals {b, a}. A null ids and an
        // empty set do not match, and they hash differently (0 versus the empty set's hash).
        return this.ids == other.ids;
    }

    override fun hashCode(): Int {
        var result: Int = (this.userId?.hashCode() ?: 0)
        result = 31 * result + (this.activatedTeams?.hashCode() ?: 0)
        result = 31 * result + (this.enabled?.hashCode() ?: 0)
        result = 31 * result + (this.ssid?.hashCode() ?: 0)
        result = 31 * result + (this.type?.hashCode() ?: 0)
        result = 31 * result + (this.ids?.hashCode() ?: 0)

        return result;
    }

    override fun toString(): String {
        return "AutomationSearchParams(userId=" + this.userId + ", activatedTeams=" + this.activatedTeams + ", enabled=" + this.enabled + ", ssid=" + this.ssid + ", type=" + this.type + ", ids=" + this.ids + ")"
    }
}
