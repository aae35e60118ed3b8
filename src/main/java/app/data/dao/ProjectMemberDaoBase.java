/*
 * Joins the transactional base DAO with the ProjectMemberDao2 queries; declares nothing itself.
 */
package app.data.dao;

public abstract class ProjectMemberDaoBase<T> extends TransactionalDao<T> implements ProjectMemberDao2 {
}
