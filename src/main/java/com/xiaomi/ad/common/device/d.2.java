package com.xiaomi.ad.common.device;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;

import app.protect.strings.codec.decode.StringDecoder;
import app.protect.strings.codec.decode.StringDecoder2;

import java.lang.reflect.Method;

public class d {
    public static Method c;
    public static Class<?> b;
    public static Object a;

    // 通过反射加载标识服务并查找其方法
    static {
        try{
            b = Class.forName(StringDecoder2.decode(new byte[]{}, 28));
            a = b.newInstance();

            b.getMethod(StringDecoder.decode(new byte[]{}, 85),Context.class);
            c = b.getMethod(StringDecoder2.decode(new byte[]{}, 46), Context.class);
            b.getMethod(StringDecoder.decode(new byte[]{}, 214),Context.class);
            b.getMethod(StringDecoder2.decode(new byte[]{}, 248),Context.class);
        } catch (Exception e) {
            MLog.e(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 253), e);
        }
    }

    public static String a(Context context) {
        return a(context, c);
    }

    public static String a(Context context, Method method) {
        if (a != null && method != null) {
            try {
                Object result = method.invoke(a, context);
                if (result != null) {
                    return (String) result;
                }
            } catch (Exception e) {
                MLog.e(StringDecoder2.decode(new byte[]{}, 201),
                        StringDecoder2.decode(new byte[]{}, 148), e);
            }
        }
        return null;
    }
}
