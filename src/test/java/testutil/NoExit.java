/*
 * Installs a SecurityManager that turns System.exit into an Exit exception carrying the status, so
 * a test can catch it and check the code; remove() clears the manager.
 */
package testutil;

import java.security.Permission;

/** While installed, System.exit throws Exit instead of ending the test run. */
public class NoExit extends SecurityManager {

    public static class Exit extends SecurityException {
        public final int status;

        public Exit(int status) {
            this.status = status;
        }
    }

    public static void install() {
        System.setSecurityManager(new NoExit());
    }

    public static void remove() {
        System.setSecurityManager(null);
    }

    /**
     * Left empty, so while installed nothing but exit is blocked.
     */
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
        throw new Exit(status);
    }
}
