// Stand-in for the MiMo ad SDK's obfuscated video view: a solid placeholder that keeps the mute flag and reports to its listener.
package a.a.a.a.a.o;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class a_2 extends FrameLayout {
    public interface iiIiI11_2 {
        void onVideoStart();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();

        void a(int currentTime, int totalTime);

        void a();

        void b();

        void b(boolean muted);

        void d();

        void e();
    }

    public boolean f;
    public BaseAdInfo adInfo;
    public iiIiI11_2 videoAdListener;

    public a_2(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setOnVideoAdListener(iiIiI11_2 listener) {
        this.videoAdListener = listener;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setMute(boolean muted) {
        this.f = muted;
        if (videoAdListener != null) {
            videoAdListener.b(muted);
        }
    }

    public void k() {
        if (videoAdListener != null) {
            videoAdListener.onVideoPause();
        }
    }

    public void p() {
        videoAdListener = null;
    }
}
