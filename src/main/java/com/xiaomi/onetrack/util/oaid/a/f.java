/*
 * A Binder interface for a single call that returns a string identifier, with a stub base class
 * and a client proxy. The stub's a(IBinder) turns a binder into an f, returning the local object
 * when the binder lives in this process and otherwise wrapping it in the proxy class a. The proxy
 * sends transaction code 1 and reads back a string, returning null on any failure.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import shield.text.text.decode.decode.StringDecoder;
import shield.text.text.decode.decode.TextDecoder;

/**
 * Oaid接口文件
 *
 */
public interface f extends IInterface {
    /**
     * 获取Oaid
     *
     * @return 返回OAID
     */
    String a();

    public static abstract class b extends Binder implements f {
        public b() {
            // Registers this object under its descriptor so queryLocalInterface can return it to
            // same-process callers.
            this.attachInterface(this, StringDecoder.decode(new byte[]{}, 81));
        }

        public f a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                byte[] bytes = {};
                IInterface iInterface = iBinder.queryLocalInterface(TextDecoder.decode(bytes, 230));
                if (iInterface instanceof f) {
                    return (f) iInterface;
                } else {
                    // A remote binder gets wrapped in the proxy, which marshals each call through
                    // transact.
                    return new f.a(iBinder);
                }
            }
        }
    }

    class a implements f {
        private IBinder a;

        public a(IBinder iBinder) {
            this.a = iBinder;
        }

        public String a() {
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
                parcel.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 188));
                // Code 1 selects the identifier call on the remote side; flag 0 makes the call
                // synchronous, so reply is filled when this returns.
                this.a.transact(1, parcel, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                reply.recycle();
                parcel.recycle();
                e.printStackTrace();
                result = null;
                return result;
            }

            reply.recycle();
            parcel.recycle();

            return result;
        }

        public IBinder asBinder() {
            return this.a;
        }
    }
}
