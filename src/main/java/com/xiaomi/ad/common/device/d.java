/*
 * Loads a class by name through reflection, creates an instance, and calls one of its
 * Context-taking methods to get a string. The string is cached in storage reached through i and
 * kept in field e. b(Context) builds one shared instance, so the reflective work runs when that
 * instance is first created. In the constructor, c must be set before the value is computed.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.i;

import java.lang.reflect.Method;

import app.protect.strings.codec.decode.StringDecoder2;

import protect.core.util.text.codec.EmptyStub;
import protect.core.util.text.codec.StringDecoder;

public class d {

    public static final String f = null;
    /**
     * Volatile so the double-checked locking in b(Context) lets other threads see a fully built
     * instance.
     */
    public static volatile d g;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;

    public Object a;
    public Class<?> b;
    public Method c;
    public i d;
    public String e;

    // 通过反射加载标识服务并查找其方法
    public d(Context context) {
        String s = EmptyStub.decode(new byte[]{}, 189);
        try {
            b = Class.forName(s);
            a = b.newInstance();

            // These lookups only check that the methods exist and their results are discarded; a
            // missing one throws, is logged below, and leaves a and b as already set.
            b.getMethod(app.protect.strings.codec.decode.StringDecoder.decode(new byte[]{}, 85), Context.class);
            b.getMethod(app.protect.strings.codec.decode.StringDecoder.decode(new byte[]{}, 214), Context.class);
            b.getMethod(StringDecoder2.decode(new byte[]{}, 248), Context.class);
        } catch (Exception e) {
            MLog.e(app.protect.strings.codec.decode.StringDecoder.decode(new byte[]{}, 250), app.protect.strings.codec.decode.StringDecoder.decode(new byte[]{}, 253), e);
        }

        // If the class failed to load, b is null; the NullPointerException is caught in a(Class,
        // ...), so c becomes null. This must run before the next line, which reads c.
        this.c = a(b, EmptyStub.decode(new byte[]{}, 103), Context.class);
        this.e = a(context);
    }

    /**
     * Returns null rather than throwing when the lookup fails for any reason.
     */
    private Method a(Class<?> clazz, String name, Class<?>... parameters) {
        Method m = null;
        try {
            m = clazz.getMethod(name, parameters);
        } catch (Exception e) {
            // Ignore
        }
        return m;
    }

    public static d b(Context context) {
        if (g == null) {
            synchronized (d.class) {
                if (g == null) {
                    g = new d(context);
                }
            }
        }
        return g;
    }

    private i c(Context context) {
        if (d == null) {
            // Created once and bound to the application context rather than the passed context.
            d = new i(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, 163));
        }
        return d;
    }

    private String a(Context context) {
        if (context == null) {
            return null;
        }

        // Use the stored value, otherwise query it once and store it
        String id = c(context).a(StringDecoder.decode(new byte[]{}, 73), (String) null);
        // Null means nothing has been stored yet. Whatever a(context, c) returns, including a
        // fallback string, is stored, so later lookups read storage instead of invoking the
        // method.
        if (id == null) {
            id = a(context, c);
            c(context).b(EmptyStub.decode(new byte[]{}, 234), id);
        }

        // A value equal to this decoded string becomes null for callers.
        if (!TextUtils.equals(id, EmptyStub.decode(new byte[]{}, 43))) {
            return id;
        }

        return null;
    }

    private String a(Context context, Method method) {
        // With no instance or no method, a fallback string is returned without any invocation.
        if (a == null || method == null) {
            return EmptyStub.decode(new byte[]{}, 48);
        }
        try {
            Object obj = method.invoke(a, context);
            // A non-String result, including null, falls through to the fallback string at the
            // end.
            if (obj instanceof String) {
                return (String) obj;
            }
        } catch (Exception e) {
            MLog.e(StringDecoder.decode(new byte[]{}, 23), EmptyStub.decode(new byte[]{}, 255), e);
        }
        return EmptyStub.decode(new byte[]{}, 98);
    }

    /**
     * Returns the value computed once in the constructor.
     */
    public String a() {
        return e;
    }

}
