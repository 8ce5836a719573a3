/*
 * Uploads stored events in batches on a background handler thread. dispatch hands an event type to
 * a RetryHandler, and uploadRecords repeatedly reads a batch from EventDatabase, posts it, and
 * deletes the sent rows on success. Each post serializes the JSON array, gzips it, AES-encrypts it
 * with a Base64-decoded key from ConfigManager, and sends it to the URL from AppConfig. The
 * server's code field decides success; a success response is handed to RemoteConfig.
 */
package com.xiaomi.onetrack.cache;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.RemoteConfig;
import com.xiaomi.onetrack.crypto.AesUtil;
import com.xiaomi.onetrack.crypto.Base64Util;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.http.HttpHelper;
import com.xiaomi.onetrack.util.AppConfig;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.codec.codec.text.text.EmptyStub;
import strings.codec.codec.text.text.StringDecoder;

public class UploadManager {

    /**
     * Holder is loaded only on first use, so INSTANCE and the worker thread it starts are created
     * on the first getInstance call, with class loading making that creation happen once.
     */
    public static class Holder {
        private static final UploadManager INSTANCE = new UploadManager();

        public static UploadManager getInstance() {
            return INSTANCE;
        }

        private Holder() {
        }
    }

    private static final String LOG_TAG = null;
    /**
     * Assigned once in the constructor; dispatch checks it for null before use.
     */
    private RetryHandler uploadHandler;
    public static final String DEFAULT_HOST = null;
    public static final String DEFAULT_PATH = null;
    public static final String DEFAULT_KEY = null;
    private static final String ACCOUNT_NAME = null;
    private static final String SALT_KEY = null;

    public static UploadManager getInstance() {
        return Holder.getInstance();
    }

    private UploadManager() {
        startWorker();
    }

    /**
     * start must precede getLooper, because HandlerThread.getLooper returns null for a thread that
     * is not alive and otherwise waits until the looper is ready.
     */
    private void startWorker() {
        HandlerThread thread = new HandlerThread(EmptyStub.decode(new byte[]{}, 210));
        thread.start();
        this.uploadHandler = new RetryHandler(thread.getLooper());
    }

    /**
     * Synchronized so concurrent callers hand their requests to the handler one at a time.
     */
    public synchronized void dispatch(int eventType, boolean immediately) {
        if (this.uploadHandler != null) {
            this.uploadHandler.schedule(eventType, immediately);
        } else {
            Logger2.error(EmptyStub.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 6));
        }
    }

    /**
     * Returns true only when the code is 0, and optInt also yields 0 when the field is absent or
     * not numeric. Code -3 still returns false but triggers a config fetch first. Unparsable text
     * lands in the catch and gives false.
     */
    private boolean handleResponse(String response) {
        boolean success = false;
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(StringDecoder.decode(new byte[]{}, 16));
            if (code == 0) {
                Logger2.debug(EmptyStub.decode(new byte[]{}, 98), EmptyStub.decode(new byte[]{}, 101));
                RemoteConfig.processResponseAsync(json);
                success = true;
            } else if (code == -3) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 40));
                ConfigManager.getInstance().fetchConfig();
            } else {
                Logger2.error(EmptyStub.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 75) + code);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 80), EmptyStub.decode(new byte[]{}, 65), e);
        }
        return success;
    }

    /**
     * Returns false only when a post fails, leaving that batch stored. It returns true when no
     * batch remains, when the last batch was deleted, or when a deletion removed no rows. Stopping
     * in that last case keeps the loop from re-reading rows that were not removed.
     */
    public boolean uploadRecords(int eventType) {
        Logger2.debug(EmptyStub.decode(new byte[]{}, 142), EmptyStub.decode(new byte[]{}, 211));
        // Upload batch after batch until the last one has been sent
        do {
            Batch batch = EventDatabase.getInstance().queryEvents(eventType);
            if (batch == null) {
                Logger2.debug(EmptyStub.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 247) + eventType);
                break;
            }
            // Ids are taken from the same batch that is posted, so only the rows actually sent are
            // deleted.
            ArrayList<Long> ids = batch.ids;
            boolean uploadSuccess = postEvents(batch.events);
            Logger2.debug(EmptyStub.decode(new byte[]{}, 109), EmptyStub.decode(new byte[]{}, 98) + uploadSuccess);
            if (uploadSuccess) {
                // Deletion happens only after a successful post, so a failed batch stays in the
                // database for a later attempt.
                int affectedRows = EventDatabase.getInstance().deleteEvents(ids);
                if (affectedRows == 0) {
                    Logger2.error(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 93), new Throwable());
                    return true;
                } else if (batch.isLast) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 128), EmptyStub.decode(new byte[]{}, 253) + eventType);
                    return true;
                }
            } else {
                return false;
            }
        } while (true);
        return true;
    }

    /**
     * Any exception, including one caused by a null body after failed compression, is caught here
     * and gives false.
     */
    private boolean postEvents(JSONArray jsonArray) {
        boolean success = false;
        try {
            // The value is the upload endpoint, even though the variable is named accountName.
            String accountName = AppConfig.getInstance().getUploadUrl();
            String dataString = jsonArray.toString();
            Logger2.debug(EmptyStub.decode(new byte[]{70, 109, 89, 75, 90, 81, 82, 103, 66, 88, 99, 121, 88, 68, 116, 83, 80, 70, 107, 61, 10}, 67), EmptyStub.decode(new byte[]{}, 185) + dataString);
            // Compression comes before encryption because encrypted output is close to random and
            // would barely shrink.
            byte[] requestBody = gzipCompress(dataString);
            requestBody = encryptPayload(requestBody);
            Logger2.debug(EmptyStub.decode(new byte[]{}, 104), EmptyStub.decode(new byte[]{}, 162) + dataString.length() + StringDecoder.decode(new byte[]{}, 7) + requestBody.length);
            String response = HttpHelper.sendBytes(accountName, requestBody);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 255), EmptyStub.decode(new byte[]{}, 177) + response);
            // A null or empty response leaves success false without parsing.
            if (!TextUtils.isEmpty(response)) {
                success = handleResponse(response);
            }
        } catch (Exception e) {
            Logger2.error(EmptyStub.decode(new byte[]{}, 222), EmptyStub.decode(new byte[]{}, 189), e);
        }
        return success;
    }

    private static byte[] gzipCompress(String data) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            // The buffer is presized to the uncompressed byte length, which JSON text usually
            // stays under once compressed. It still grows if needed.
            byteArrayOutputStream = new ByteArrayOutputStream(data.getBytes(StringDecoder.decode(new byte[]{}, 93)).length);
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(data.getBytes(EmptyStub.decode(new byte[]{}, 88)));
            // finish writes the remaining deflate data and the gzip trailer. Without it,
            // toByteArray would return a truncated stream.
            gzipOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Logger2.error(EmptyStub.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 93) + e.toString());
            return null;
        } finally {
            IoUtils.closeQuietly(byteArrayOutputStream);
            IoUtils.closeQuietly(gzipOutputStream);
        }
    }

    /**
     * A null input, from failed compression, is logged and passed on as null. The key is the first
     * entry of ConfigManager's values, Base64-decoded.
     */
    private byte[] encryptPayload(byte[] data) {
        if (data == null) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 5), EmptyStub.decode(new byte[]{}, 39));
            return null;
        }
        return AesUtil.encryptBytes(data, Base64Util.decode(ConfigManager.getInstance().getValues()[0]));
    }
}
