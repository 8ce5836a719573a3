// Stand-in for the MiMo ad SDK's web page screen (privacy and permission pages): a plain screen that shows no page and closes on a tap.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
    }
}
