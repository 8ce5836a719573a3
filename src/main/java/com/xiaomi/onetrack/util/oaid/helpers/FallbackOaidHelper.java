/*
 * Fetches the OAID from a vendor service: it binds through OaidConnection, wraps the binder in
 * IOaidService.OaidServiceProxy, and returns an empty string when there is no binder, a null reply
 * or an error.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.os.IBinder;

import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidService;

import strings.encrypted.runtime.decoder.impl.StringDecoder;
import strings.encrypted.runtime.decoder.impl.StringDecoder2;

/** Asks the other vendors' OAID service, through IOaidService, for the OAID. */
public class FallbackOaidHelper {

    public String getOaid(Context context) {
        OaidConnection connection = new OaidConnection();
        try {
            // Blocks for up to 3 seconds while it waits for the connection callback.
            IBinder binder = connection.bind(context, StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 55));
            String oaid = binder == null ? null : new IOaidService.OaidServiceProxy(binder).getOaid();
            return oaid == null ? "" : oaid;
        } catch (Throwable e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 56), String.valueOf(e));
            return "";
        } finally {
            // Unbinding runs on every path, even when binding failed, and its own errors are
            // swallowed so the result stands.
            try {
                context.unbindService(connection);
            } catch (Throwable ignored) {
            }
        }
    }
}
