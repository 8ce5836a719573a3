package gamesdk.core.bridge.tools;

import android.app.Activity;
import android.app.AlertDialog;

/** Debug data of the game screen: which screen it is, shown in a dialog on request. */
public class AdData {

    private static final AdData instance = new AdData();

    private Activity activity;

    public static AdData getInstance() {
        return instance;
    }

    public void refresh(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(activity.getPackageName()).setMessage(activity.getClass().getName()).show();
    }
}
