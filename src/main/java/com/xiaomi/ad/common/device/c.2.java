package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.h;

import app.protect.strings.codec.decode.StringDecoder;

public class c extends a_2 {
    public static boolean a() {
        if (!TextUtils.isEmpty(h.a(
                StringDecoder.decode(new byte[]{}, 69)))) {
            if (!TextUtils.isEmpty(h.a(
                    StringDecoder.decode(new byte[]{}, 214)))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String a(Context context) {
        return d.a(context);
    }
}
