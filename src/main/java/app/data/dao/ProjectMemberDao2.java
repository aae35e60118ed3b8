/*
 * Declares counting and paged listing of a user's changed rows, plus lookup by ID.
 */
package app.data.dao;

import java.util.List;

public interface ProjectMemberDao2 {
    int countChanged(String user, long since);
    List listChangedPage(String user, long since, int offset, int limit);
    Object get(String id);
}
