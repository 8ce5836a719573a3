/*
 * Uploads stored analytics events to a server in batches, with scheduling handed to a RetryHandler
 * running on its own looper thread. Callers reach the one shared instance through getInstance and
 * either call scheduleUpload or uploadPending. uploadPending pulls batches from EventStore, and
 * for each batch sendData gzips the JSON array, AES-encrypts the result, posts the bytes with
 * HttpUtil and passes the reply to handleResponse. A batch's rows are deleted only after its send
 * reports success, so a failed send leaves them in the store.
 */
package com.xiaomi.onetrack.database;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StreamUtil;
import com.xiaomi.onetrack.config.ConfigSyncManager;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.StringCodec;
import com.xiaomi.onetrack.http.HttpUtil;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadManager {
    public static final String TAG = null;
    public static final String SCHEME = null;
    public static final String ENDPOINT = null;
    private static final String CONTENT_TYPE = null;
    private static final String KEY_PREFIX = null;
    private static final String KEY_SUFFIX = null;
    /**
     * Created once in the constructor and bound to a dedicated HandlerThread's looper;
     * scheduleUpload checks it for null before use.
     */
    private RetryHandler handler;
    private UploadManager() {
        initHandler();
    }

    public static UploadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The thread is started before getLooper is called, because a looper only exists once the
     * thread is running.
     */
    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 84));
        handlerThread.start();
        handler = new RetryHandler(handlerThread.getLooper());
    }


    /**
     * Synchronized so concurrent callers hand tasks to the handler one at a time; isImmediate is
     * passed through unchanged.
     */
    synchronized public void scheduleUpload(int eventType, boolean isImmediate) {
        if (handler != null) {
            handler.scheduleTask(eventType, isImmediate);
        } else {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 2),
                StringDecoder2.decode(new byte[]{}, 103));
        }
    }


    /**
     * Returns true only when the reply's status reads as 0, after the whole object goes to
     * ConfigSyncManager; optInt yields 0 for a missing status field, so such a reply also counts
     * as success. Status -3 refreshes the keys in ConfigManager but still returns false, as do
     * other statuses and unparsable JSON.
     */
    private boolean handleResponse(String response) {
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 90));
            
            if (status == 0) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 140),
                    StringDecoder2.decode(new byte[]{}, 147));
                ConfigSyncManager.dispatchObject(jsonObject);
                success = true;
            } else if (status == -3) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 140),
                    StringDecoder.decode(new byte[]{}, 215));
                ConfigManager.getInstance().refreshKeys();
            } else {
                Logger2.error(StringDecoder.decode(new byte[]{}, 149),
                    StringDecoder2.decode(new byte[]{}, 156) + status);
            }
            
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 7), e);
        }
        
        return success;
    }


    /**
     * Sends up to batchSize events per pass until a batch marked isLast has been sent and deleted.
     * Returns true for an empty store (null batch) and false on the first failed send, leaving
     * that batch and any later ones stored. For example, if the store hands out three batches with
     * the third marked isLast, the loop sends and deletes three times.
     */
    public boolean uploadPending(int batchSize) {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 205));
        
        EventBatch eventData;
        // Keep uploading batches until the store reports the last one
        do {
            eventData = EventStore.getInstance().queryEvents(batchSize);
            
            if (eventData == null) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 180) + batchSize);
                return true;
            }
            
            ArrayList<Long> events = eventData.ids;
            boolean uploadSuccess = sendData(eventData.content);
            
            Logger2.debug(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 67) + uploadSuccess);
            
            if (!uploadSuccess) {
                return false;
            }
            
            int deletedCount = EventStore.getInstance().deleteEvents(events);
            
            // Stops here instead of looping, since rows that were sent but not deleted could come
            // back from the next query.
            if (deletedCount == 0) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 123), 
                    StringDecoder.decode(new byte[]{}, 87), 
                    new Throwable());
                return true;
            }
        } while (!eventData.isLast);
        
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 152), 
            StringDecoder2.decode(new byte[]{}, 90) + batchSize);
        return true;
    }


    /**
     * Returns false on a null or empty reply, on any exception, or when handleResponse rejects the
     * reply. A null from gzipCompress or encryptData makes the length read below throw, which the
     * catch turns into false.
     */
    private boolean sendData(JSONArray eventsArray) {
        boolean success = false;
        
        try {
            // This value is the target that HttpUtil.postBytes posts to.
            String serverTag = ConfigStore.getInstance().getServerUrl();
            String eventJson = eventsArray.toString();
            
            Logger2.debug(StringDecoder2.decode(new byte[]{117, 115, 113, 109, 121, 97, 106, 77, 113, 100,
                    117, 101, 56, 74, 102, 43, 107, 80, 85, 61, 10}, 239), 
                StringDecoder2.decode(new byte[]{}, 79) + eventJson);
            
            // Compress, then encrypt the payload
            byte[] compressedData = gzipCompress(eventJson);
            // Gzip runs first because ciphertext looks random and would barely compress if the
            // steps were reversed.
            byte[] encryptedData = encryptData(compressedData);
            
            Logger2.debug(StringDecoder.decode(new byte[]{}, 127), 
                StringDecoder.decode(new byte[]{}, 70) 
                + eventJson.length() 
                + StringDecoder2.decode(new byte[]{}, 21) 
                + encryptedData.length);
            
            String response = HttpUtil.postBytes(serverTag, encryptedData);
            
            Logger2.debug(StringDecoder2.decode(new byte[]{116, 77, 83, 111, 120, 54, 98, 67, 112, 57,
                    87, 81, 47, 112, 110, 119, 110, 118, 115, 61, 10}, 225), 
                StringDecoder.decode(new byte[]{}, 250) + response);
            
            // TextUtils.isEmpty covers both null and "", so either leaves success false without
            // any parsing.
            if (!TextUtils.isEmpty(response)) {
                success = handleResponse(response);
            }
            
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 6), 
                StringDecoder.decode(new byte[]{}, 206), 
                e);
        }
        
        return success;
    }


    /**
     * The encoded input length sets the buffer's starting capacity. finish writes the gzip
     * trailer, so toByteArray returns a complete stream before the finally block closes both
     * streams; any exception yields null.
     */
    private static byte[] gzipCompress(String data) {
        ByteArrayOutputStream byteStream = null;
        GZIPOutputStream gzipStream = null;
        
        try {
            byteStream = new ByteArrayOutputStream(
                data.getBytes(StringDecoder.decode(new byte[]{}, 116)).length
            );
            gzipStream = new GZIPOutputStream(byteStream);
            gzipStream.write(data.getBytes(StringDecoder.decode(new byte[]{}, 27)));
            gzipStream.finish();
            return byteStream.toByteArray();
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 79), 
                StringDecoder.decode(new byte[]{}, 17) + e.toString());
        } finally {
            StreamUtil.closeQuietly(byteStream);
            StreamUtil.closeQuietly(gzipStream);
        }
        
        return null;
    }

    /**
     * The AES key is the first entry of ConfigManager's key array, passed through
     * StringCodec.decode. A null input returns null early.
     */
    private byte[] encryptData(byte[] compressedData) {
        if (compressedData == null) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 34), 
                StringDecoder.decode(new byte[]{}, 248));
            return null;
        }
        
        String aesKey = StringCodec.decode(
            ConfigManager.getInstance().getKeys()[0]
        );
        
        return AesCipher.encrypt(compressedData, aesKey);
    }

    /**
     * INSTANCE is built once, when the JVM initializes this class, which is thread-safe, so every
     * getInstance call returns the same object and only one HandlerThread is started.
     */
    public static class InstanceHolder {
        private static final UploadManager INSTANCE = new UploadManager();
        
        private InstanceHolder() {
        }
        
        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }
}
