/*
 * Reads channel identifiers from the app's manifest meta-data, with each getter trying a primary
 * key and then an alternate key built by addPrefix. getChannelCode also falls back to SecureFiles
 * reading the installed APK at sourceDir. getChannelCode and getChannelName substitute a constant
 * default when nothing is found, whereas getFallbackChannel returns whatever the second lookup
 * gives, possibly empty.
 */
package app.quaviren;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.channel.cache.SecureFiles;

import java.io.File;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ChannelResolver {

    public static String addPrefix(String key) {
        return StringConstants.ENCODED_STRING_4 + key;
    }

    public static String getChannelCode(Context ctx) {
        String code = AndroidUtils.getMetaData(ctx, StringDecoder2.decode(new byte[0], 116));
        if (TextUtils.isEmpty(code)) {
            code = AndroidUtils.getMetaData(ctx, addPrefix(StringDecoder.decode(new byte[0], 179)));
        }
        if (TextUtils.isEmpty(code)) {
            code = readApkChannel(ctx);
        }
        return TextUtils.isEmpty(code) ? StringDecoder.decode(new byte[0], 157) : code;
    }

    /**
     * Any exception, such as an unreadable APK, comes back as null, so the caller's isEmpty check
     * moves on to the default.
     */
    private static String readApkChannel(Context ctx) {
        try {
            return SecureFiles.readFile(new File(ctx.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getChannelName(Context ctx) {
        String name = AndroidUtils.getMetaData(ctx, StringDecoder2.decode(new byte[0], 100));
        if (TextUtils.isEmpty(name)) {
            // Uses the same alternate key as getChannelCode's second lookup.
            name = AndroidUtils.getMetaData(ctx, addPrefix(StringDecoder.decode(new byte[0], 179)));
        }
        return TextUtils.isEmpty(name) ? StringDecoder2.decode(new byte[0], 158) : name;
    }

    public static String getFallbackChannel(Context ctx) {
        String code = AndroidUtils.getMetaData(ctx, StringDecoder2.decode(new byte[0], 197));
        if (TextUtils.isEmpty(code)) {
            code = AndroidUtils.getMetaData(ctx, addPrefix(StringDecoder2.decode(new byte[0], 76)));
        }
        return code;
    }
}
