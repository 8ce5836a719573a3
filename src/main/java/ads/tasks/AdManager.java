/*
 * Receives broadcasts about a download or install task and forwards them to one registered
 * listener. onReceive drops intents that have no action, carry a different action, or have an id
 * extra that does not match targetId. Matching intents are handed to a shared worker executor,
 * where three integer extras select one report method. Each report method logs a message and then
 * calls a single listener callback, but only if a listener is set. Callbacks therefore run on a
 * worker thread, while setListener and clearListener may change the listener from elsewhere.
 */
package ads.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util.AppLog;
import app.util.ThreadPools;

public class AdManager extends BroadcastReceiver {
    /**
     * Target of every report; while null, reports are logged but not delivered.
     */
    public DownloadListener2 listener;
    /**
     * Compared with TextUtils.equals, so a null targetId accepts only intents whose id extra is
     * absent.
     */
    public String targetId;

    public AdManager(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // Any other action, including a valid one for a different receiver, is ignored here.
        if (!StringDecoder2.decode(new byte[]{}, 58).equals(action)) {
            return;
        }
        final String id = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 73));
        if (!TextUtils.equals(this.targetId, id)) {
            return;
        }
        // The intent is final so the task can read its extras after onReceive has returned.
        ThreadPools.workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Integer.MIN_VALUE stands for a missing extra and matches no case, so an intent
                // without this state extra does nothing. For example, t=5, pause_reason=-2 and
                // packageStatus=40 lead to reportResult(40).
                int t = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 249), Integer.MIN_VALUE);
                int packageStatus = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 135), Integer.MIN_VALUE);
                // Read as a sub-state under t=5, but passed on as a plain value for t=-3 and t=-2.
                final int pause_reason = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 39), Integer.MIN_VALUE);
                AppLog.debugObjects(StringDecoder2.decode(new byte[]{}, 248), new Object[]{});
                switch (t) {
                    case 5:
                        // Only sub-values -3 and -2 act; any other value under state 5 is dropped
                        // without a callback.
                        switch (pause_reason) {
                            case -3:
                                reportPaused();
                                break;
                            case -2:
                                reportResult(packageStatus);
                                break;
                        }
                        break;
                    case 1:
                        reportAbort();
                        break;
                    case 2:
                        reportCompleted();
                        break;
                    case 4:
                        // The listener receives onInstallSuccess first, then onInstallStart.
                        reportSuccess();
                        // state 4 also reports the start, like state 3
                    case 3:
                        reportStart();
                        break;
                    case -3:
                        reportCode(pause_reason);
                        break;
                    case -2:
                        reportProgress(pause_reason);
                        break;
                    case -8:
                        reportError();
                        break;
                }
            }
        });

    }

    /**
     * Calls onAttach with a null argument.
     */
    public final void reportAbort() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 87));
        if (listener != null) {
            listener.onAttach(null);
        }
    }

    public final void reportSuccess() {
        AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 226));
        if (listener != null) {
            listener.onInstallSuccess();
        }

    }

    public final void reportStart() {
        AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 160));
        if (listener != null) {
            listener.onInstallStart();
        }

    }

    /**
     * Calls onMessage with two null arguments.
     */
    public final void reportCompleted() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 160));
        if (listener != null) {
            listener.onMessage(null, null);
        }

    }

    public final void reportError() {
        AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 194));
        if (listener != null) {
            listener.onCancel();
        }

    }

    /**
     * Reached from state 5 with sub-state -3; calls onDownloadComplete with null.
     */
    public final void reportPaused() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 28));
        if (listener != null) {
            listener.onDownloadComplete(null);
        }

    }

    public final void reportCode(int code) {
        AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 197));
        if (listener != null) {
            listener.onStatusChanged(code);
        }

    }

    /**
     * Later broadcasts are still filtered and logged, but no callback fires until a new listener
     * is set.
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * Passes the value as onFailed's second argument, with null as the first.
     */
    public final void reportProgress(int progress) {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 6));
        if (listener != null) {
            listener.onFailed(null, progress);
        }
    }

    /**
     * Receives the packageStatus extra from state 5 with sub-state -2 and passes it to onProgress.
     */
    public final void reportResult(int progress) {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 94));
        if (listener != null) {
            listener.onProgress(null, progress);
        }
    }

    /**
     * A null argument is ignored, so clearListener is the only way to remove a listener.
     */
    public void setListener(DownloadListener2 listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }
}
