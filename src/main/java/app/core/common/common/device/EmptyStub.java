/*
 * Builds and caches one device id for the app. getAdId reads the stored id and, when it is empty,
 * calls updateId with an identifier from DeviceIdProvider. updateId hashes a valid identifier into
 * a name-based UUID, or falls back to generateId, which tries hardware sources in a fixed order.
 * All three share deviceId and sourceKey through the singleton and write both to MMKV under
 * decoded keys. getDecodedKey later returns sourceKey, byte-encoded, and restores it from MMKV
 * when the field is empty.
 */
package app.core.common.common.device;

import android.os.Build;
import android.text.TextUtils;

import com.deviceid.DeviceIdProvider;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.common.util.support.TraceLog;
import app.core.common.util.support.ByteEncoder;
import app.core.common.util.support.PrefsStore;
import app.core.common.common.util.ActivityHolder;

/**
 * Derives a device UUID from several hardware identifiers and caches it in MMKV.
 */
public class EmptyStub {

    /**
     * Created lazily by getInstance; every caller shares the fields below.
     */
    public static EmptyStub instance;
    /**
     * Zero means getAdId has not yet recorded its first check.
     */
    public long lastCheckTime;
    public String deviceId;
    /**
     * Label of the source that produced deviceId; it is persisted next to it and read back by
     * getDecodedKey.
     */
    public String sourceKey;
    /**
     * Lets updateId ignore exactly one early call with an empty identifier.
     */
    public int retryCount;

    public static EmptyStub getInstance() {
        if (instance == null) {
            instance = new EmptyStub();
        }
        return instance;
    }

    /**
     * Passes memory=false, so an invalid id only triggers generateId when the config has an app
     * id.
     */
    public void setDeviceId(String deviceId) {
        updateId(deviceId, false);
    }

    public String getAdId() {
        // The stored value wins whenever it is non-empty; it also overwrites deviceId on every
        // call.
        String storedId = PrefsStore.getString(app.common.common.util.util.StringDecoder.decode(new byte[]{}, 77), "");
        this.deviceId = storedId;
        if (!TextUtils.isEmpty(storedId) || !ActivityHolder.getConfig().isEnabled()) {
            return this.deviceId;
        }
        // lastCheckTime is set only once, so every call made more than 1500 ms after the first
        // call retries. Example: first call at T records T, a call at T+1000 returns as is, and
        // calls at T+2000 and later each run updateId.
        long previousTime = this.lastCheckTime;
        long now = System.currentTimeMillis();
        // retry only after the first call and at most every 1.5 s
        if (previousTime == 0) {
            this.lastCheckTime = now;
        } else if (now - this.lastCheckTime > 1500) {
            this.retryCount++;
            updateId(DeviceIdProvider.getStoredIdentifier(), true);
        }
        return this.deviceId;
    }

    public void updateId(String aid, boolean memory) {
        // A valid id already stored under this key ends the method before aid is looked at.
        this.deviceId = PrefsStore.getString(app.common.common.util.util.StringTable.decode(new byte[]{}, 238), "");
        if (isValidId(this.deviceId)) {
            return;
        }
        // On the first empty aid only the counter is bumped; a later empty aid passes and is then
        // treated as invalid below.
        if (this.retryCount <= 0 && TextUtils.isEmpty(aid)) {
            this.retryCount++;
            return;
        }
        String uuidKey = app.common.common.util.util.StringDecoder.decode(new byte[]{}, 181) + aid;
        TraceLog.put(app.common.common.util.util.StringTable.decode(new byte[]{}, 53), uuidKey);
        if (!isValidId(aid)) {
            // An invalid aid is replaced by a generated id only when an app id is configured or
            // the caller is getAdId (memory=true).
            if (ActivityHolder.getConfig().getAppId() != null || memory) {
                generateId();
                return;
            }
            return;
        }
        this.sourceKey = app.common.common.util.util.StringDecoder.decode(new byte[]{}, 161);
        // nameUUIDFromBytes gives a deterministic MD5-based UUID, so the same aid always maps to
        // the same id.
        this.deviceId = UUID.nameUUIDFromBytes(aid.getBytes()).toString();
        PrefsStore.getMMKV().putString(app.common.common.util.util.StringDecoder.decode(new byte[]{}, 166), this.deviceId);
        PrefsStore.getMMKV().putString(app.common.common.util.util.StringTable.decode(new byte[]{}, 49), this.sourceKey);
    }

    /** Tries each identifier source in turn until a valid id is produced, then persists it. */
    public final void generateId() {
        // Sources 1 and 5 depend on API level 26: the fallback-id source runs only below it and
        // the property serial source only at or above it.
        int androidVersion = Build.VERSION.SDK_INT;
        if (androidVersion < 26) {
            // Concatenating with null yields "null", so this is empty only when both parts are
            // empty strings.
            String rawId = DeviceIdProvider.getFallbackId() + DeviceIdProvider.getHardware();
            if (!TextUtils.isEmpty(rawId)) {
                this.sourceKey = DeviceIdProvider.getHardware() + app.common.common.util.util.StringTable.decode(new byte[]{}, 115);
                this.deviceId = UUID.nameUUIDFromBytes(rawId.getBytes()).toString();
            }
            String uuidKey = app.common.common.util.util.StringDecoder.decode(new byte[]{}, 77) + rawId;
            // The raw input is traced even when this step produced nothing.
            TraceLog.put(app.common.common.util.util.StringTable.decode(new byte[]{}, 228), uuidKey);
        }
        // Each later block runs only while deviceId is still invalid, so the first valid source
        // wins.
        if (!isValidId(this.deviceId)) {
            String serial = DeviceIdProvider.getCachedSerial();
            if (!TextUtils.isEmpty(serial)) {
                this.sourceKey = serial + app.common.common.util.util.StringDecoder.decode(new byte[]{}, 16);
                this.deviceId = UUID.nameUUIDFromBytes(serial.getBytes()).toString();
            }
            String uuidKey2 = app.common.common.util.util.StringTable.decode(new byte[]{}, 151) + serial;
            TraceLog.put(app.common.common.util.util.StringTable.decode(new byte[]{}, 188), uuidKey2);
        }
        if (!isValidId(this.deviceId)) {
            String bootTime = DeviceIdProvider.getBootTime();
            if (!TextUtils.isEmpty(bootTime)) {
                this.sourceKey = bootTime + app.common.common.util.util.StringTable.decode(new byte[]{}, 1);
                this.deviceId = UUID.nameUUIDFromBytes(bootTime.getBytes()).toString();
            }
            String uuidKey3 = app.common.common.util.util.StringDecoder.decode(new byte[]{}, 177) + bootTime;
            TraceLog.put(app.common.common.util.util.StringDecoder.decode(new byte[]{}, 123), uuidKey3);
        }
        if (!isValidId(this.deviceId)) {
            String brand = DeviceIdProvider.getBrand();
            // This source is used only for the two brand values compared here, in lower case.
            if (!TextUtils.isEmpty(brand) && (brand.toLowerCase().equals(app.common.common.util.util.StringDecoder.decode(new byte[]{}, 190)) || brand.toLowerCase().equals(app.common.common.util.util.StringTable.decode(new byte[]{}, 124)))) {
                String rawId2 = DeviceIdProvider.getSystemProperty("") + DeviceIdProvider.getHardware();
                if (!TextUtils.isEmpty(rawId2)) {
                    this.sourceKey = DeviceIdProvider.getHardware() + app.common.common.util.util.StringTable.decode(new byte[]{}, 42);
                    this.deviceId = UUID.nameUUIDFromBytes(rawId2.getBytes()).toString();
                }
                String uuidKey4 = app.common.common.util.util.StringDecoder.decode(new byte[]{}, 146) + rawId2;
                TraceLog.put(app.common.common.util.util.StringTable.decode(new byte[]{}, 184), uuidKey4);
            }
        }
        if (!isValidId(this.deviceId) && androidVersion >= 26) {
            String propertySerial = DeviceIdProvider.getSerialFromProperties();
            // Serial values equal to this decoded constant are skipped.
            if (!TextUtils.isEmpty(propertySerial) && !propertySerial.equals(app.common.common.util.util.StringTable.decode(new byte[]{}, 178))) {
                String rawId3 = DeviceIdProvider.getSerialFromProperties() + DeviceIdProvider.getBuildId();
                if (!TextUtils.isEmpty(rawId3)) {
                    this.sourceKey = DeviceIdProvider.getBuildId() + app.common.common.util.util.StringTable.decode(new byte[]{}, 174);
                    this.deviceId = UUID.nameUUIDFromBytes(rawId3.getBytes()).toString();
                }
                String uuidKey5 = app.common.common.util.util.StringTable.decode(new byte[]{}, 158) + rawId3;
                TraceLog.put(app.common.common.util.util.StringTable.decode(new byte[]{}, 16), uuidKey5);
            }
        }
        if (!isValidId(this.deviceId)) {
            String rawId4 = DeviceIdProvider.getDeviceId() + DeviceIdProvider.getHardware();
            if (!TextUtils.isEmpty(rawId4)) {
                this.sourceKey = DeviceIdProvider.getHardware() + app.common.common.util.util.StringDecoder.decode(new byte[]{}, 232);
                this.deviceId = UUID.nameUUIDFromBytes(rawId4.getBytes()).toString();
            }
            String uuidKey6 = app.common.common.util.util.StringTable.decode(new byte[]{}, 120) + rawId4;
            TraceLog.put(app.common.common.util.util.StringTable.decode(new byte[]{}, 196), uuidKey6);
        }
        if (!isValidId(this.deviceId)) {
            // When no source yields a valid id, a decoded constant is used as the id.
            TraceLog.put(app.common.common.util.util.StringTable.decode(new byte[]{}, 27), app.common.common.util.util.StringDecoder.decode(new byte[]{}, 139));
            this.deviceId = app.common.common.util.util.StringTable.decode(new byte[]{}, 103);
        }
        String defaultId = app.common.common.util.util.StringDecoder.decode(new byte[]{}, 163);
        String currentId = this.deviceId;
        // The id and its source label are persisted only when the id differs from this decoded
        // default.
        if (!currentId.equals(defaultId)) {
            PrefsStore.getMMKV().putString(app.common.common.util.util.StringTable.decode(new byte[]{}, 33), this.deviceId);
            PrefsStore.getMMKV().putString(app.common.common.util.util.StringDecoder.decode(new byte[]{}, 215), this.sourceKey);
        }
    }

    public boolean isValidId(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        // The pattern is compiled on every call; matches() needs the whole string to match.
        Pattern pattern = Pattern.compile(app.common.common.util.util.StringDecoder.decode(new byte[]{}, 247));
        Matcher matcher = pattern.matcher(aid);
        // The check is inverted, so an id is valid only when it does not fully match the pattern.
        return !matcher.matches();
    }

    public String getDecodedKey() {
        // The assignment sits inside the condition, so MMKV is read only when the field is empty,
        // and the field keeps what was read.
        if (TextUtils.isEmpty(this.sourceKey) && TextUtils.isEmpty(this.sourceKey = PrefsStore.getMMKV().getString(app.common.common.util.util.StringTable.decode(new byte[]{}, 212), ""))) {
            this.sourceKey = app.common.common.util.util.StringDecoder.decode(new byte[]{}, 76);
        }
        byte[] keyBytes = this.sourceKey.getBytes();
        // The encoded form is both traced and returned; the raw label is never returned.
        String encoded = ByteEncoder.encode(keyBytes);
        String logValue = app.common.common.util.util.StringDecoder.decode(new byte[]{}, 76) + encoded;
        TraceLog.put(app.common.common.util.util.StringDecoder.decode(new byte[]{}, 252), logValue);
        return encoded;
    }
}
