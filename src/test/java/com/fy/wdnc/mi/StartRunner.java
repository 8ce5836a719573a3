/*
 * Launches the app as the launcher would: it resolves the package's launch intent to an activity
 * class and starts that activity under Robolectric. It then prints the decor view tree and every
 * captured log line to standard output. Nothing is asserted beyond the start finishing without an
 * exception.
 */
package com.fy.wdnc.mi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** Starts the app through its launcher intent and prints the screen's views and the log: mvn -q test -Dtest=StartRunner */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If no launcher activity is declared, launcher is null and this line throws; a component
        // that is not an Activity fails the asSubclass cast.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // Idling runs work posted during startup so the printed tree and log include it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== screen " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        System.out.println("== log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + " " + item.tag + ": " + item.msg);
        }
    }

    private static void print(View view, String indent) {
        // TextView subclasses also print their text, in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            // Walks the tree depth first, indenting two more spaces per level.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
