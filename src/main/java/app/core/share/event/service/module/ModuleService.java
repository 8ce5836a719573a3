/*
 * Declares showing an exit dialog and reading and setting an int status code.
 */
package app.core.share.event.service.module;

import android.content.Context;

public interface ModuleService {
    void showExitDialog(Context context) throws InterruptedException;

    void setStatusCode(int statusCode);

    int getStatusCode();
}
