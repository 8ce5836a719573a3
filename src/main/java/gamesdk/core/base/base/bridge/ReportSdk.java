package gamesdk.core.base.base.bridge;

import android.content.pm.ActivityInfo;

/** The game screen's start settings: orientation and the update window flags. */
public class ReportSdk {

    private static final ReportSdk instance = new ReportSdk();

    public static ReportSdk getInstance() {
        return instance;
    }

    public int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public boolean isHideUpdate() {
        return false;
    }

    public boolean isForceUpdate() {
        return false;
    }
}
