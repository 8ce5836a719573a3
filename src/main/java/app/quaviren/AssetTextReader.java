/*
 * Checks whether a file exists under the app's assets and reads it as text. readAssetText first
 * calls assetExists, which lists the parent directory through AssetManager and looks for the file
 * name, and only then opens the asset. A missing or empty path, or an IOException in either
 * method, yields false or an empty string instead of an exception.
 */
package app.quaviren;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.base.AdManagerBase;
import app.strings.StringDecoder;
import app.strings.StringDecoderA;

/** 读取 assets 目录文件文本内容。 */
public class AssetTextReader extends AdManagerBase {
    /** 判断 assets 中是否存在指定路径的文件。 */
    public static boolean assetExists(String assetPath, Context context) {
        if (TextUtils.isEmpty(assetPath)) return false;
        AssetManager assets = context.getAssets();
        try {
            String parentDir;
            String fileName;
            // A separator found at index 0 or not at all falls to the else branch, so the path is
            // looked up in the assets root as a whole name.
            if (assetPath.lastIndexOf(StringDecoderA.decode(new byte[]{}, 175)) > 0) {
                // Everything before the last separator is the directory to list, and everything
                // after it is the name compared against that listing.
                parentDir = assetPath.substring(0, assetPath.lastIndexOf(StringDecoderA.decode(new byte[]{}, 84)));
                fileName = assetPath.substring(assetPath.lastIndexOf(StringDecoder.decode(new byte[]{}, 166)) + 1, assetPath.length());
            } else {
                parentDir = "";
                fileName = assetPath;
            }
            String[] names = assets.list(parentDir);
            if (names == null) return false;
            for (String name : names) {
                // The comparison is exact and case-sensitive against each entry of the listed
                // directory.
                if (name.equals(fileName)) return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 按路径读取 assets 文本内容，文件不存在或读取失败返回空字符串。 */
    public static String readAssetText(String assetPath, Context context) {
        if (!assetExists(assetPath, context)) return "";
        try {
            InputStream inputStream = context.getAssets().open(assetPath);
            // The buffer is sized from available() and filled by a single read call before the
            // stream is closed.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            // From API 19 the standard UTF-8 constant is used; older levels look up a charset by
            // the name decoded on the next line.
            if (Build.VERSION.SDK_INT >= 19) {
                return new String(buffer, StandardCharsets.UTF_8);
            }
            return new String(buffer, Charset.forName(StringDecoder.decode(new byte[]{}, 55)));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
