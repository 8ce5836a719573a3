/*
 * Fetches the OAID from a vendor provider service: it binds through OaidConnection, adapts the
 * binder with IOaidProvider.OaidProviderStub.asInterface, and asks it for getOaid.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.os.IBinder;

import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider;

import strings.encrypted.runtime.decoder.impl.StringDecoder;
import strings.encrypted.runtime.decoder.impl.StringDecoder2;

/** Asks the vendor's OAID provider service, through IOaidProvider, for the OAID. */
public class PrimaryOaidHelper {

    public String getOaid(Context context) {
        OaidConnection connection = new OaidConnection();
        try {
            // Waits up to 3 seconds; a refused or timed-out binding gives a null binder.
            IBinder binder = connection.bind(context, StringDecoder.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 52));
            IOaidProvider provider = IOaidProvider.OaidProviderStub.asInterface(binder);
            String oaid = provider == null ? null : provider.getOaid();
            // A null reply, and any error thrown below, both come back as an empty string.
            return oaid == null ? "" : oaid;
        } catch (Throwable e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 53), String.valueOf(e));
            return "";
        } finally {
            // Unbinding runs on every path and swallows its own errors.
            try {
                context.unbindService(connection);
            } catch (Throwable ignored) {
            }
        }
    }
}
