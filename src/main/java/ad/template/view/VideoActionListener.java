/*
 * Receives view clicks, string-tagged report and action events, template clicks, and video start,
 * end, pause and resume.
 */
package ad.template.view;

import android.view.View;

public interface VideoActionListener {
    void onViewReport(View view, String event);

    void onViewAction(View view, String event);

    void onViewClick(View view);

    void onVideoStart();

    void onVideoEnd();

    void onVideoPause();

    void onVideoResume();

    void onTemplateClick();
}
