/*
 * Subclass of a whose a(Context) returns the value cached by the shared d instance; the static a()
 * is true only when both strings read through l.a are non-empty.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.l;

import protect.core.util.text.codec.EmptyStub;
import protect.core.util.text.codec.StringDecoder;

public class c extends a {
    public static final String a = null;
    public static final String b = null;

    @Override
    public String a(Context context) {
        // Only the first call's context is used, because d.b builds the instance once.
        return d.b(context).a();
    }

    public static boolean a() {
        return !TextUtils.isEmpty(l.a(StringDecoder.decode(new byte[]{}, 106)))
                && !TextUtils.isEmpty(l.a(EmptyStub.decode(new byte[]{}, 107)));
    }

}
