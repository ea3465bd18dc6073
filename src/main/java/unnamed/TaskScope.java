package unnamed;

/**
 * A scope for the tasks of one owner; cancelling its job stops them all.
 */
public final class TaskScope extends ScopeHandle {
}
