/*
 * Supplies Launcher instances; create returns a new IntentLauncher on every call.
 */
package app.launch;

public class LauncherFactory {
    public static Launcher create() {
        return new IntentLauncher();
    }
}
