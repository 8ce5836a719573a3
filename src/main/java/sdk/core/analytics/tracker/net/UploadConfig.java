package sdk.core.analytics.tracker.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import ads.sdk.bridge.SdkBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/** Where and how the own reporter uploads; the server's addresses are nowhere in the code, so they stay empty unless set. */
public class UploadConfig {
    public static final int BATCH_SIZE = 100;

    public static UploadConfig instance;

    public String uploadUrl = "";
    public String retryUrl = "";

    public static UploadConfig getInstance() {
        if (instance == null) {
            instance = new UploadConfig();
        }
        return instance;
    }

    /** Whether the server's key pair has been set. */
    public boolean isKeyConfigured() {
        SdkBridge bridge = SdkBridge.getInstance();
        return !TextUtils.isEmpty(bridge.primaryKey) && !TextUtils.isEmpty(bridge.secondaryKey);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Ends the batch query: at most one batch of records. */
    public String getQuerySuffix() {
        return " LIMIT " + BATCH_SIZE;
    }

    public byte[] gzip(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write(json.getBytes("UTF-8"));
        out.close();
        return bytes.toByteArray();
    }

    /** Address that batches are uploaded to. */
    public String getChannelName() {
        return uploadUrl;
    }

    /** Address that a batch is sent to again when the upload is refused. */
    public String getRetryUrl() {
        return retryUrl;
    }
}
