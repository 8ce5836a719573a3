// Stand-in for the Xiaomi ad mediation SDK's ad rendering: one plain ad (a solid "Ad" view and a "Close" button), answers posted to the main thread.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PlainAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public FrameLayout view;

    public static void answer(Runnable runnable) {
        MAIN.post(runnable);
    }

    public void show(ViewGroup parent, View.OnClickListener onClick, View.OnClickListener onClose) {
        view = new FrameLayout(parent.getContext());
        TextView ad = new TextView(parent.getContext());
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(40, 90, 160));
        ad.setOnClickListener(onClick);
        view.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(parent.getContext());
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(onClose);
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        parent.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    public void show(Activity activity, View.OnClickListener onClick, View.OnClickListener onClose) {
        show((ViewGroup) activity.findViewById(android.R.id.content), onClick, onClose);
    }

    public boolean remove() {
        if (view == null || view.getParent() == null) {
            return false;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }
}
