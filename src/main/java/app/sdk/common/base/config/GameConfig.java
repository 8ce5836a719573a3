/*
 * Lazily created singleton that finds the class name of the app's launcher activity through the
 * package manager, using PayManager's context.
 */
package app.sdk.common.base.config;

import android.content.Context;
import android.content.Intent;

import app.ui.dialog.PayManager;

/**
 * The game's own settings that the channels read.
 */
public class GameConfig {
    private static GameConfig instance;

    public static synchronized GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    public String getMainActivityName() {
        Context context = PayManager.getInstance().getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Returns an empty string when the package has no launch intent or the intent has no
        // component.
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }
}
