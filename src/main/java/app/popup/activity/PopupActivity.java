/*
 * An Activity whose creation only runs the platform's default onCreate, with no setup of its own.
 */
package app.popup.activity;

import android.app.Activity;
import android.os.Bundle;

public class PopupActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
