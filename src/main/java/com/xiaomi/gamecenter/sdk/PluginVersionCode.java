/*
 * Supplies two integer version codes, each parsed from a decoded string, unless the patch proxy,
 * consulted first with that method's own index, reports the call as supported and returns its
 * value instead.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import strings.runtime.core.codec.decoder.StringDecoder;
import strings.runtime.core.codec.decoder.StringDecoder2;

public class PluginVersionCode {
    public static final String reservedNameOne = null;
    /**
     * Passed to every PatchProxy.proxy call here; when the returned result has isSupported set,
     * the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String reservedNameTwo = null;

    public static int getVersionCodeA() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 243, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Integer.parseInt throws NumberFormatException if the decoded text is not a base-10 int,
        // and getVersionCodeB has the same precondition.
        return Integer.parseInt(StringDecoder2.decode(new byte[]{}, 51));
    }

    public static int getVersionCodeB() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 244, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return Integer.parseInt(StringDecoder.decode(new byte[]{}, 113));
    }
}
