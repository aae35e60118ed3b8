/*
 * Identifies one note by noteId, together with the optional user and team-activation flag,
 * compared by value on all three fields. hashCode starts from the non-null noteId and adds the two
 * nullable fields with a 31 multiplier, counting null as 0.
 */
package app.filters

class NoteParams(
    val noteId: String,
    val userId: String?,
    val activatedTeams: Boolean?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoteParams) return false

        if (this.noteId != other.noteId) return false
        if (this.userId != other.userId) return false
        if (this.activatedTeams != other.activatedTeams) return false

        return true
    }

    override fun hashCode(): Int {
        var result: Int = this.noteId.hashCode()
        result = 31 * result + (this.userId?.hashCode() ?: 0)
        result = 31 * result + (this.activatedTeams?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "NoteParams(noteId=" + this.noteId + ", userId=" + this.userId + ", activatedTeams=" + this.activatedTeams + ")"
    }
}
