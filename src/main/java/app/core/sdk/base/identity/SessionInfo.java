/*
 * Builds a device identifier by trying a chain of device-info sources in order, turning the first
 * usable raw value into a name-based UUID with UUID.nameUUIDFromBytes. It records in domain a
 * label for the source that supplied the value and persists both values through MMKV. Callers use
 * the lazily created singleton. getSessionKey reads the stored identifier and, once a retry window
 * has passed, calls refreshIdentifier with the stored device token. refreshIdentifier hashes a
 * supplied string or falls back to initIdentifiers. All four fields are shared state that carries
 * over between calls.
 */
package app.core.sdk.base.identity;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.device.DeviceInfoUtil;

import app.core.sdk.base.config.Reporter;
import app.quaviren.ByteCodec;
import app.core.sdk.common.util.Logger2;
import app.core.sdk.common.util.MmkvHolder;
import app.shared.security.strings.codec.StringDecoder;
import app.shared.security.strings.codec.StringDecoder2;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 负责设备标识的生成与缓存。
 * <p>
 * 依次尝试多个设备信息来源生成标识，并在 MMKV 中持久化生成的设备标识及其来源名称。
 * </p>
 */
public class SessionInfo {

    public static SessionInfo instance;

    /** 标识来源名称。 */
    public String domain;
    /** 设备标识。 */
    public String versionCode;
    /** 标识刷新重试计数。 */
    public int retryCount;
    /** 首次尝试获取标识的时间戳。 */
    public long lastAttemptTime;

    /**
     * 获取单例实例。
     *
     * @return SessionInfo 单例
     */
    public static SessionInfo getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new SessionInfo();
        }
        return instance;
    }

    /**
     * 从 MMKV 中读取持久化的设备标识。
     * <p>
     * 若标识不存在且条件满足，则在首次尝试 1500ms 之后重新生成。
     * </p>
     *
     * @return 设备标识，若不存在则返回空字符串
     */
    public String getSessionKey() {
        // Each call overwrites the in-memory identifier with the stored value, so the field
        // reflects storage before any regeneration.
        versionCode = MmkvHolder.getString(StringDecoder2.decode(new byte[]{}, 221), "");
        if (TextUtils.isEmpty(versionCode) && Reporter.getInstance().isEnabled()) {
            long nowTime = lastAttemptTime;
            long currentTime = System.currentTimeMillis();
            // The first empty read only stamps the time. Regeneration waits for a later call more
            // than 1500 ms after it. Example: a stamp at 10000, then a call at 11000 (1000 ms)
            // does nothing, and a call at 11600 (1600 ms) refreshes. The stamp is never moved
            // again, so every later empty read past the window refreshes.
            if (nowTime == 0) {
                lastAttemptTime = currentTime;
            } else if (currentTime - nowTime > 1500) {
                // Incrementing first lets refreshIdentifier's retryCount > 0 check pass even when
                // the stored token is empty.
                retryCount++;
                refreshIdentifier(DeviceInfoUtil.getStoredDeviceToken(), true);
            }
        }
        // May be a value just produced by refreshIdentifier, since that method writes the same
        // field.
        return versionCode;
    }

    /**
     * 校验字符串是否为有效标识。
     * <p>
     * 非空且不匹配排除规则的值视为有效。
     * </p>
     *
     * @param identity 待校验的字符串
     * @return true 表示有效
     */
    public boolean isValidIdentifier(String identity) {
        if (TextUtils.isEmpty(identity)) {
            return false;
        }

        // The pattern is compiled on every call. matches() needs the whole string to match, so a
        // partial match does not exclude a value.
        return !Pattern.compile(StringDecoder2.decode(new byte[]{}, 179)).matcher(identity).matches();
    }

    /**
     * 对标识来源名称进行编码后返回。
     *
     * @return 编码结果
     */
    public String computeHash() {
        // Loads the source label from storage, then falls back to a fixed default, so the encoding
        // below works on a filled-in label.
        if (TextUtils.isEmpty(domain)) {
            domain = MmkvHolder.getMMKV().getString(StringDecoder.decode(new byte[]{}, 62), "");
            if (TextUtils.isEmpty(domain)) {
                domain = StringDecoder2.decode(new byte[]{}, 85);
            }
        }
        String hash = ByteCodec.encode(domain.getBytes());

        String msg = StringDecoder2.decode(new byte[]{}, 177) + hash;
        Logger2.log(StringDecoder.decode(new byte[]{}, 110), msg);

        return hash;
    }

    /**
     * 依次尝试各设备信息来源，直到得到有效的设备标识。
     * <p>
     * 全部来源都无效时使用默认标识，最后将结果写入 MMKV。
     * </p>
     */
    public final void initIdentifiers() {
        // versionCode is not cleared on entry, so a value that is already valid skips every source
        // below. The SDK level gates the first and fifth sources.
        int sdk_version = Build.VERSION.SDK_INT;

        // SDK 26 以下先尝试此来源

        if (sdk_version < 26) {
            // The raw value is built and logged whether or not the OAID is present; only a
            // non-empty OAID produces an identifier.
            String identity = DeviceInfoUtil.getStoredOaid() + DeviceInfoUtil.getHardware();
            if (!TextUtils.isEmpty(DeviceInfoUtil.getStoredOaid())) {
                domain = DeviceInfoUtil.getHardware() + StringDecoder.decode(new byte[]{}, 128);
                versionCode = UUID.nameUUIDFromBytes(identity.getBytes()).toString();
            }

            String msg = StringDecoder2.decode(new byte[]{}, 252) + identity;
            Logger2.log(StringDecoder2.decode(new byte[]{}, 105), msg);
        }

        // 标识无效，尝试下一个来源

        if (!isValidIdentifier(versionCode)) {
            String identity = DeviceInfoUtil.getCachedMacAddress();
            if (!TextUtils.isEmpty(identity)) {
                domain = identity + StringDecoder2.decode(new byte[]{}, 232);
                versionCode = UUID.nameUUIDFromBytes(identity.getBytes()).toString();
            }

            String msg = StringDecoder.decode(new byte[]{}, 16) + identity;
            Logger2.log(StringDecoder.decode(new byte[]{}, 190), msg);
        }

        if (!isValidIdentifier(versionCode)) {
            String identity = DeviceInfoUtil.getStoredSalt();
            if (!TextUtils.isEmpty(identity)) {
                domain = identity + StringDecoder2.decode(new byte[]{}, 74);
                versionCode = UUID.nameUUIDFromBytes(identity.getBytes()).toString();
            }

            String msg = StringDecoder2.decode(new byte[]{}, 28) + identity;
            Logger2.log(StringDecoder2.decode(new byte[]{}, 14), msg);
        }

        // 仅对特定品牌尝试此来源

        if (!isValidIdentifier(versionCode)) {
            String brand;
            // The brand is lower-cased and compared with two decoded names; any other brand skips
            // this source.
            if (!TextUtils.isEmpty(brand = DeviceInfoUtil.getBrand()) && (brand.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 106)) || brand.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 148)))) {
                String identity = DeviceInfoUtil.getSystemProperty("") + DeviceInfoUtil.getHardware();
                if (!TextUtils.isEmpty(identity)) {
                    domain = DeviceInfoUtil.getHardware() + StringDecoder.decode(new byte[]{}, 106);
                    versionCode = UUID.nameUUIDFromBytes(identity.getBytes()).toString();
                }

                String msg = StringDecoder.decode(new byte[]{}, 105) + identity;
                Logger2.log(StringDecoder2.decode(new byte[]{}, 202), msg);
            }
        }

        // 仅 SDK 26 及以上尝试此来源

        if (!isValidIdentifier(versionCode) && sdk_version >= 26) {
            String serial;
            // An empty serial, or one equal to a decoded constant, skips this source.
            if (!TextUtils.isEmpty(serial = DeviceInfoUtil.getSerialNumber()) && !serial.equals(StringDecoder.decode(new byte[]{}, 149))) {
                String identity = DeviceInfoUtil.getSerialNumber() + DeviceInfoUtil.getBuildId();
                if (!TextUtils.isEmpty(identity)) {
                    domain = DeviceInfoUtil.getBuildId() + StringDecoder.decode(new byte[]{}, 196);
                    versionCode = UUID.nameUUIDFromBytes(identity.getBytes()).toString();
                }

                String msg = StringDecoder.decode(new byte[]{}, 121) + identity;
                Logger2.log(StringDecoder2.decode(new byte[]{}, 128), msg);
            }
        }

        if (!isValidIdentifier(versionCode)) {
            String identity = DeviceInfoUtil.getBootTimeMillis() + DeviceInfoUtil.getHardware();
            if (!TextUtils.isEmpty(identity)) {
                domain = DeviceInfoUtil.getHardware() + StringDecoder.decode(new byte[]{}, 91);
                versionCode = UUID.nameUUIDFromBytes(identity.getBytes()).toString();
            }

            String msg = StringDecoder.decode(new byte[]{}, 17) + identity;
            Logger2.log(StringDecoder.decode(new byte[]{}, 186), msg);
        }

        // 兜底

        if (!isValidIdentifier(versionCode)) {
            // Reached only when no source produced a valid value; a fixed constant becomes the
            // identifier.
            Logger2.log(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 228));

            versionCode = StringDecoder2.decode(new byte[]{}, 100);
        }

        // Nothing is stored when the identifier equals this constant. Otherwise both entries are
        // written together, so the identifier and its source label stay paired.
        if (!versionCode.equals(StringDecoder.decode(new byte[]{}, 233))) {
            MMKV mmkv = MmkvHolder.getMMKV();
            mmkv.putString(StringDecoder2.decode(new byte[]{}, 36), versionCode);
            MMKV mmkv1 = MmkvHolder.getMMKV();
            mmkv1.putString(StringDecoder.decode(new byte[]{}, 126), domain);
        }
    }

    /**
     * 若已缓存的设备标识无效，则使用传入的字符串生成标识，或重新按各来源生成。
     *
     * @param groupName 用于生成标识的字符串
     * @param isNewIp   为 true 时在传入值无效的情况下强制重新生成
     */
    public void refreshIdentifier(String groupName, boolean isNewIp) {
        // Work happens only when the stored value is invalid; a valid stored identifier is left
        // untouched.
        versionCode = MmkvHolder.getString(StringDecoder.decode(new byte[]{}, 93), "");
        if (!isValidIdentifier(versionCode)) {
            // On a first call with an empty name and retryCount 0, only the counter is bumped, so
            // the next call goes on even with an empty name.
            if (retryCount > 0 || !TextUtils.isEmpty(groupName)) {
                String msg = StringDecoder.decode(new byte[]{}, 245) + groupName;
                Logger2.log(StringDecoder.decode(new byte[]{}, 154), msg);

                // A valid supplied string is hashed directly, given a fixed source label and
                // persisted at once.
                if (isValidIdentifier(groupName)) {
                    domain = StringDecoder.decode(new byte[]{}, 142);
                    versionCode = UUID.nameUUIDFromBytes(groupName.getBytes()).toString();
                    MMKV mmkv = MmkvHolder.getMMKV();
                    mmkv.putString(StringDecoder2.decode(new byte[]{}, 243), versionCode);
                    MMKV mmkv1 = MmkvHolder.getMMKV();
                    mmkv1.putString(StringDecoder.decode(new byte[]{}, 55), domain);
                } else if (Reporter.getInstance().getChannel() != null || isNewIp) {
                    initIdentifiers();
                }
            } else {
                retryCount++;
            }
        }
    }

    /**
     * 使用传入的字符串刷新设备标识，不强制重新生成。
     *
     * @param groupName 用于生成标识的字符串
     */
    public void updateIdentifier(String groupName) {
        // Passing false means an invalid name regenerates only when the reporter has a channel.
        refreshIdentifier(groupName, false);
    }

}
