/*
 * Carries a download task's id, status code, total and optional message, and is posted on EventBus
 * for the manager to dispatch by task id.
 */
package ad.manager.core.view;

public class TaskEvent {
    public long taskId;
    /**
     * Holds the type argument that every constructor receives.
     */
    public int status;
    public int total;
    public String message;

    /**
     * The received count is accepted but not stored; only id, status and total are kept.
     */
    public TaskEvent(
            final long taskId,
            final int type,
            final int total,
            final int received
    ) {
        this.taskId = taskId;
        this.status = type;
        this.total = total;
    }

    /**
     * Same as the int variant: received is not stored.
     */
    public TaskEvent(
            final long taskId,
            final int type,
            final int total,
            final long received
    ) {
        this.taskId = taskId;
        this.status = type;
        this.total = total;
    }

    public TaskEvent(
            final long taskId,
            final int type,
            final int total,
            final String message
    ) {
        this.taskId = taskId;
        this.status = type;
        this.total = total;
        this.message = message;
    }

    /**
     * Leaves total at 0.
     */
    public TaskEvent(
            final long taskId,
            final int type,
            final String message
    ) {
        this.taskId = taskId;
        this.status = type;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getTotal() {
        return total;
    }
}
