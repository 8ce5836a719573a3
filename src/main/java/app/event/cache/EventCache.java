/*
 * Keeps analytics event records in a local SQLite table and sends them in gzipped JSON batches.
 * init must run first to create the database helper; insertRecord stores rows, and upload, once
 * isUploadBlocked passes, sets the uploading flag, then on TaskExecutor reads rows, deletes them,
 * wraps them in a TelemetryPayload and posts them. A failed status or inner code sends the same
 * bytes to a retry URL through sendBatch, which puts the batch back in the table on a non-200
 * status. A successful response feeds applyConfig, which fills KeyValueStore entries and may pass
 * two keys to SdkBridge. The uploading field is the state shared between the calling thread and
 * the background task.
 */
package app.event.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import sdk.core.analytics.tracker.AnalyticsCore;
import app.executor.TaskExecutor;
import sdk.core.analytics.tracker.net.UploadConfig;
import app.analytics.report.AnalyticsReporter;
import app.analytics.report.TelemetryPayload;
import app.device.info.clock.SessionClock;
import app.http2.HttpClientManager;
import app.http2.HttpResponse;
import app.quaviren.KeyValueStore;
import sdk.core.common.base.util.Logger2;
import app.quaviren.StringConstants;
import app.quaviren.TimeSync;
import ads.sdk.bridge.SdkBridge;
import sdk.support.text.codec.strings.StringDecoder;
import sdk.support.text.codec.strings.StringDecoderA;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCache {

    /**
     * Created by init; while it is null, insertRecord and deleteRecords log and return, and
     * isUploadBlocked returns true.
     */
    public EventDbHelper dbHelper;

    /**
     * Set lazily by getInstance without any locking.
     */
    public static EventCache instance;

    /**
     * Upload-in-progress flag: 1 from the moment upload passes its checks until the background
     * task or sendBatch resets it to 0; isUploadBlocked refuses new uploads while it is 1.
     */
    public int uploading = 0;

    /**
     * Creates the shared instance on first call; its dbHelper stays null until init is called on
     * it.
     */
    public static EventCache getInstance() {
        if (instance == null) {
            instance = new EventCache();
        }
        return instance;
    }

    /**
     * 获得缓存数目
     */
    public synchronized int getRecordCount() {
        Cursor cursor = null;
        // Reads the first column of the first row of the decoded query as the count; any failure,
        // including a null dbHelper, is caught and yields -1, and finally closes the cursor on
        // both paths.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery(
                    StringDecoderA.decode(new byte[]{}, 63), null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            return count;
        } catch (Throwable throwable) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 41) + throwable.getMessage());
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Static accessor used by the anonymous Runnable in upload to reach dbHelper.
     */
    public static EventDbHelper getHelper(EventCache cache) {
        return cache.dbHelper;
    }

    /**
     * Returns the parsed and adjusted record, or null when the string is not valid JSON; an error
     * after parsing returns the object as changed so far.
     */
    public JSONObject normalizeRecord(String record) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(record);

            // The stored time is converted only when this decoded int field is 0 or absent, since
            // optInt defaults to 0; eventTime is treated as an elapsedRealtime value.
            if (obj.optInt(StringDecoder.decode(new byte[]{}, 184)) == 0) {
                long eventTime = obj.optLong(StringDecoder.decode(new byte[]{}, 103));
                long now = SystemClock.elapsedRealtime();
                if (eventTime > 0 && eventTime < now) {
                    // Moves the event onto TimeSync wall-clock time: elapsed now 500000 and
                    // eventTime 440000 give an age of 60000 ms, so a synced time of 1000000000
                    // stores 999940000. Times of 0, or not earlier than now, are left as they are.
                    long epochAt = TimeSync.getInstance().now().getTime() - (now - eventTime);
                    obj.put(StringDecoder.decode(new byte[]{}, 39), epochAt);
                }
            }

            // Two fields are dropped before the record joins the batch.
            obj.remove(StringDecoder.decode(new byte[]{}, 108));
            obj.remove(StringDecoder.decode(new byte[]{}, 222));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.e(StringDecoderA.decode(new byte[]{}, 132), StringDecoderA.decode(new byte[]{}, 131) + throwable);
        }
        return obj;
    }

    /**
     * Fills three KeyValueStore entries, each only while it is still empty, so the first non-empty
     * value received is kept and later responses do not overwrite it.
     */
    public void applyConfig(JSONObject obj) {
        Logger2.d(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 190));

        String storeKey = StringConstants.ENCODED_STRING_6;
        String storedValue = KeyValueStore.getString(storeKey, "");
        if (TextUtils.isEmpty(storedValue)) {
            String value = obj.optString(StringDecoderA.decode(new byte[]{}, 39));
            if (!TextUtils.isEmpty(value)) {
                KeyValueStore.putString(storeKey, value);
                Logger2.d(StringDecoderA.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 254) + value);
            }
        }

        String storedSecondValue = KeyValueStore.getString(StringConstants.ENCODED_STRING_5, "");
        if (TextUtils.isEmpty(storedSecondValue)) {
            String value = obj.optString(StringDecoderA.decode(new byte[]{}, 193));
            if (!TextUtils.isEmpty(value)) {
                KeyValueStore.putString(StringConstants.ENCODED_STRING_5, value);
                Logger2.d(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 230) + value);
            }
        }

        String storedThirdValue = KeyValueStore.getString(StringConstants.ENCODED_STRING_7, "");
        if (TextUtils.isEmpty(storedThirdValue)) {
            String value = obj.optString(StringDecoderA.decode(new byte[]{}, 25));
            if (!TextUtils.isEmpty(value)) {
                KeyValueStore.putString(StringConstants.ENCODED_STRING_7, value);
                Logger2.d(StringDecoderA.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 134) + value);
            }
        }

        // Keys are applied only when UploadConfig has none yet and both decoded fields are
        // non-empty; then an int flag is set to 1, the pair goes to SdkBridge with a third
        // argument of 0, and a boolean flag is stored.
        if (!UploadConfig.getInstance().isKeyConfigured()) {
            String primaryKey = obj.optString(StringDecoderA.decode(new byte[]{}, 219));
            String secondaryKey = obj.optString(StringDecoderA.decode(new byte[]{}, 44));
            if (!TextUtils.isEmpty(primaryKey) && !TextUtils.isEmpty(secondaryKey)) {
                KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 22), 1);
                SdkBridge.getInstance().setKeys(primaryKey, secondaryKey, 0);

                KeyValueStore.putBoolean(StringDecoderA.decode(new byte[]{}, 170), true);

                Logger2.d(StringDecoder.decode(new byte[]{}, 205), StringDecoderA.decode(new byte[]{}, 71) + secondaryKey + StringDecoderA.decode(new byte[]{}, 133) + primaryKey);
            }
        }
    }

    /**
     * Resends the already gzipped batch to the retry URL. Status 200 only clears the flag; any
     * other status clears it and writes each batch object back through insertAll; a thrown error
     * clears the flag and logs without writing the batch back.
     */
    public void sendBatch(byte[] data, JSONArray batchArray) {
        try {
            HttpResponse httpResponse = HttpClientManager.getInstance().postBytes(UploadConfig.getInstance().getRetryUrl(), data);
            int status = httpResponse.getStatusCode();
            if (status == 200) {
                uploading = 0;
                Logger2.i(StringDecoderA.decode(new byte[]{}, 173), StringDecoderA.decode(new byte[]{}, 20));
            } else {
                Logger2.i(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 200) + status + StringDecoder.decode(new byte[]{}, 40) + httpResponse.getMessage());
                uploading = 0;
                insertAll(batchArray);
            }
        } catch (Throwable throwable) {
            uploading = 0;
            throwable.printStackTrace();
            Logger2.i(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 247) + throwable);
        }
    }

    /**
     * Binds eventId and record as the two arguments of the decoded statement; errors are logged
     * and swallowed, so callers get no signal that the row was not stored.
     */
    public void insertRecord(String eventId, String record) {
        Logger2.d(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 227) + eventId);
        if (dbHelper == null) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 36));
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = StringDecoder.decode(new byte[]{}, 127);
            db.execSQL(sql, new String[]{eventId, record});
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.e(StringDecoderA.decode(new byte[]{}, 18), throwable.getMessage());
        }
    }

    public void deleteRecords(String ids) {
        if (dbHelper == null) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 66));
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // ids is pasted into the statement text between two decoded fragments, so it must
            // already be the joined id list built in upload.
            String sql = StringDecoder.decode(new byte[]{}, 40) + ids + StringDecoder.decode(new byte[]{}, 107);
            db.execSQL(sql);
            Logger2.i(StringDecoderA.decode(new byte[]{}, 117), StringDecoderA.decode(new byte[]{}, 195) + ids + StringDecoderA.decode(new byte[]{}, 81));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.e(StringDecoderA.decode(new byte[]{}, 253), throwable.getMessage());
        }
    }

    /**
     * Checks run in a fixed order and the first that trips returns true: an upload in flight, no
     * network, an unsynced clock, missing identity early in a session, then no database helper.
     */
    public boolean isUploadBlocked() {
        if (uploading == 1) {
            Logger2.i(StringDecoderA.decode(new byte[]{}, 108), StringDecoderA.decode(new byte[]{}, 211));
            return true;
        }

        if (!UploadConfig.getInstance().isNetworkAvailable(AnalyticsReporter.getInstance().context)) {
            Logger2.i(StringDecoderA.decode(new byte[]{}, 19), StringDecoderA.decode(new byte[]{}, 61));
            return true;
        }

        // An unsynced clock starts a sync and still blocks this round; a later upload call can
        // proceed once synced is true.
        if (!TimeSync.getInstance().synced) {
            TimeSync.getInstance().sync();
            Logger2.i(StringDecoder.decode(new byte[]{}, 162), StringDecoderA.decode(new byte[]{}, 32));
            return true;
        }

        long nowTm = System.currentTimeMillis();
        long startTime = SessionClock.getInstance().timestamp;

        // With no session start time recorded, an empty session id or user id always blocks.
        if (startTime == 0
                && (TextUtils.isEmpty(AnalyticsCore.getIdentity().getSessionId())
                || TextUtils.isEmpty(AnalyticsCore.getIdentity().getUserId())
        )) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 141), StringDecoderA.decode(new byte[]{}, 33) + startTime + StringDecoderA.decode(new byte[]{}, 18));
            return true;
        }

        // Within 60000 ms after the start time, missing ids still block: a start 30000 ms ago with
        // an empty session id blocks, one 90000 ms ago does not. When startTime is 0 the check
        // above already decided.
        if (nowTm - startTime <= 1 * 60 * 1000 && (TextUtils.isEmpty(AnalyticsCore.getIdentity().getSessionId()) || TextUtils.isEmpty(AnalyticsCore.getIdentity().getUserId()))) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 115));
            return true;
        }

        if (dbHelper == null) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 33));
            return true;
        }

        return false;
    }

    /**
     * Stores each object as a new row under one fixed decoded id, not its original row id; an
     * error stops the loop, leaving earlier objects stored.
     */
    public void insertAll(JSONArray batchArray) {
        Logger2.i(StringDecoder.decode(new byte[]{}, 59), StringDecoderA.decode(new byte[]{}, 212));
        try {
            for (int i = 0; i < batchArray.length(); i++) {
                JSONObject o = batchArray.getJSONObject(i);
                insertRecord(StringDecoder.decode(new byte[]{}, 82), o.toString());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.i(StringDecoderA.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 200) + throwable);
        }
    }

    /**
     * Creates the helper at schema version 1 on the first call only; later calls keep the first
     * context.
     */
    public void init(Context context) {
        if (dbHelper == null) {
            dbHelper = new EventDbHelper(context, StringDecoderA.decode(new byte[]{}, 78), null, 1);
        }
    }

    /**
     * synchronized makes the blocked check and the flag set a single step for this instance, but
     * the batch work runs later on TaskExecutor outside the lock.
     */
    public synchronized void upload() {
//        检查网络 session id 是否同步更新
        if (isUploadBlocked()) {
            return;
        }
        uploading = 1;

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer batchIds = new StringBuffer();
                String query = StringDecoder.decode(new byte[]{}, 78) + UploadConfig.getInstance().getQuerySuffix();
                // The decoded prefix plus UploadConfig's suffix selects the rows to send; this
                // query runs before the try block.
                Cursor cursor = getHelper(EventCache.this).getWritableDatabase().rawQuery(query, null);
                int recordCount = cursor.getCount();
                // An empty result closes the cursor and clears the flag without sending anything.
                if (recordCount == 0) {
                    cursor.close();
                    uploading = 0;
                    Logger2.i(StringDecoderA.decode(new byte[]{}, 63), StringDecoderA.decode(new byte[]{}, 78));
                    return;
                }

                try {
                    JSONObject batchRequest = TelemetryPayload.getInstance().buildPayload();
                    batchRequest.put(StringDecoder.decode(new byte[]{}, 187), AnalyticsCore.getIdentity().getUserId());
                    batchRequest.put(StringDecoder.decode(new byte[]{}, 240), AnalyticsCore.getIdentity().getSessionId());
                    batchRequest.put(StringDecoderA.decode(new byte[]{}, 92), TimeSync.getInstance().now().getTime());
                    // The cursor's row count goes into the payload next to the user id, session id
                    // and synced time.
                    batchRequest.put(StringDecoderA.decode(new byte[]{}, 103), recordCount);
                    // The TelemetryPayload object must already hold an array under this key;
                    // otherwise getJSONArray throws and the catch clears the flag before any row
                    // is deleted.
                    JSONArray batchArray = batchRequest.getJSONArray(StringDecoderA.decode(new byte[]{}, 81));
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 249)));
                        String eventJsonStr = cursor.getString(cursor.getColumnIndex(StringDecoderA.decode(new byte[]{}, 229)));

                        JSONObject normalizedJsonObj = normalizeRecord(eventJsonStr);
                        batchArray.put(normalizedJsonObj);
                        batchIds.append(id + StringDecoderA.decode(new byte[]{}, 101));
                    }
                    cursor.close();
                    if (batchIds.length() > 0) {
                        // Removes the last character appended after the final id, so the list ends
                        // with an id.
                        batchIds.deleteCharAt(batchIds.length() - 1);
                    }
                    // Rows are deleted before the POST; a failed upload restores them only when
                    // sendBatch calls insertAll.
                    deleteRecords(batchIds.toString());
                    String json = batchRequest.toString();
                    Logger2.i(StringDecoderA.decode(new byte[]{}, 70), StringDecoderA.decode(new byte[]{}, 207) + json);
                    byte[] gzipData = UploadConfig.getInstance().gzip(json);
                    String uploadUrl = UploadConfig.getInstance().getChannelName();

                    HttpResponse httpResponse = HttpClientManager.getInstance().postBytes(uploadUrl, gzipData);
                    // The value from getContentType is what gets parsed as the JSON response body
                    // below.
                    String responseContent = httpResponse.getContentType();

                    Logger2.i(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 129) + uploadUrl + StringDecoder.decode(new byte[]{}, 7) + responseContent);
                    int responseCode = httpResponse.getStatusCode();
                    // The status code is turned into a string and compared with a decoded
                    // constant; any other status goes straight to sendBatch.
                    if (StringDecoder.decode(new byte[]{}, 13).equals("" + responseCode)) {
                        JSONObject resp = new JSONObject(responseContent);
                        int backCode = resp.optInt(StringDecoder.decode(new byte[]{}, 152));
                        String backMessage = resp.optString(StringDecoder.decode(new byte[]{}, 28));
                        // An inner code of 200 applies the returned settings and clears the flag;
                        // any other inner code retries through sendBatch with the same gzipped
                        // bytes.
                        if (backCode == 200) {
                            applyConfig(resp);
                            uploading = 0;
                            Logger2.d(StringDecoderA.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 47) + backCode + StringDecoder.decode(new byte[]{}, 4) + backMessage);
                        } else {
                            sendBatch(gzipData, batchArray);
                        }
                    } else {
                        sendBatch(gzipData, batchArray);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // Any error while building, sending or parsing clears the flag and closes the
                    // cursor, which may already have been closed after the loop.
                    uploading = 0;
                    if (cursor != null) {
                        cursor.close();
                    }
                    Logger2.e(StringDecoder.decode(new byte[]{}, 65), StringDecoderA.decode(new byte[]{}, 105) + throwable);
                }
            }
        });
    }
}
