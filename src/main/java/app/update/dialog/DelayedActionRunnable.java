/*
 * Runnable that, when run, passes the task's dialog, activity, update info and show flag to
 * UpdateDialog.queueDownloadFor.
 */
package app.update.dialog;

public class DelayedActionRunnable implements Runnable {
    public final UpdateDialogTask task;

    public DelayedActionRunnable(UpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UpdateDialog.queueDownloadFor(task.updateDialog, task.activity, task.updateInfo, task.showDialog);
    }
}
