package app.task;

/** A background task whose work is execute(). */
public abstract class Task implements Runnable {

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
