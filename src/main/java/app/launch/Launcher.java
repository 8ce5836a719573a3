/*
 * Contract for opening a destination URL, a package or both, reporting whether a launch succeeded.
 */
package app.launch;

import android.content.Context;

public interface Launcher {
    boolean launch(Context context, String destUrl, String destPackage);
}
