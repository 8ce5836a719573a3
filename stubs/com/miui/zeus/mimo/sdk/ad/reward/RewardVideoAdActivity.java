// Stand-in for the MiMo ad SDK's reward video screen: a solid placeholder that closes on a tap.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class RewardVideoAdActivity extends Activity {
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
