/*
 * Immutable value naming one contact group by id; equality and hashing use only groupId, so
 * memberships with the same id merge in sets and maps.
 */
package app.contacts;

public final class GroupMembership {
    public final long groupId;

    public GroupMembership(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GroupMembership)) {
            return false;
        }
        GroupMembership membership = (GroupMembership) other;
        return groupId == membership.groupId;
    }

    @Override
    public int hashCode() {
        // Long.hashCode keeps the hash consistent with the groupId-only equals.
        return Long.hashCode(groupId);
    }

    @Override
    public String toString() {
        return "GroupMembership(groupId=" + groupId + ')';
    }
}
