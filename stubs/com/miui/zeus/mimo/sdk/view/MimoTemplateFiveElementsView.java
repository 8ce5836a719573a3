// Stand-in for the MiMo ad SDK's five-elements row: app name, developer and version as text, privacy and permission as links.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * a() joins the non-empty app name, developer and version with " | " (name A, null developer,
 * version 1 gives "A | 1"), stores both URLs and shows or hides both links together; a later link
 * tap hands the stored URL to the listener.
 */
public class MimoTemplateFiveElementsView extends LinearLayout {
    public interface g {
        void a(View view, String privacyUrl);

        void b(View view, String permissionUrl);
    }

    public final TextView infoView;
    public final TextView privacyView;
    public final TextView permissionView;
    public String privacyUrl;
    public String permissionUrl;
    public g listener;

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoView = new TextView(context);
        privacyView = new TextView(context);
        permissionView = new TextView(context);
        privacyView.setText("Privacy");
        permissionView.setText("Permissions");
        addView(infoView);
        addView(privacyView);
        addView(permissionView);
        privacyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v, privacyUrl);
                }
            }
        });
        permissionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(v, permissionUrl);
                }
            }
        });
    }

    public void setTextColor(int color) {
        infoView.setTextColor(color);
        privacyView.setTextColor(color);
        permissionView.setTextColor(color);
    }

    public void a(String appName, String developer, String version, String privacyUrl, String permissionUrl, boolean showLinks, boolean shadow) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{appName, developer, version}) {
            if (part != null && part.length() > 0) {
                text.append(text.length() > 0 ? " | " : "").append(part);
            }
        }
        infoView.setText(text);
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
        privacyView.setVisibility(showLinks ? VISIBLE : GONE);
        permissionView.setVisibility(showLinks ? VISIBLE : GONE);
        if (shadow) {
            infoView.setShadowLayer(2f, 1f, 1f, 0x80000000);
        }
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }
}
