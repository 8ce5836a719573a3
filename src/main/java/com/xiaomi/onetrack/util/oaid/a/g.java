/*
 * A Binder interface for a remote identifier service exposing four calls, with the client proxy
 * a_2 nested inside the abstract stub a, whose constructor does nothing. The proxy marshals b, a
 * and d as transactions 3, 2 and 6. c answers locally without contacting the service. On failure,
 * a returns false, b returns null, and d returns without a result.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import shield.text.text.decode.decode.StringDecoder;
import shield.text.text.decode.decode.TextDecoder;

/**
 * OAID第三方服务调用接口
 *
 */
public interface g extends IInterface {

    boolean c();

    boolean a();

    void d();

    /**
     * 获取OAID
     */
    String b();

    public static abstract class a extends Binder implements g {

        public a() {
        }

        public static class a_2 implements g {
            private IBinder a;

            public a_2(IBinder iBinder) {
                this.a = iBinder;
            }

            public boolean c() {
                // Always false; no transaction is sent.
                return false;
            }

            public boolean a() {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 169));
                    // Transaction code 2 expects the remote side to reply with an int that encodes
                    // a boolean.
                    this.a.transact(2, parcel, reply, 0);
                    reply.readException();
                    int replyValue = reply.readInt();
                    // Any nonzero reply counts as true; zero leaves the result false.
                    if (replyValue != 0) {
                        reply.recycle();
                        parcel.recycle();
                        result = true;
                    }
                } catch (Throwable e) {
                    reply.recycle();
                    parcel.recycle();
                    e.printStackTrace();
                }

                return result;
            }

            public IBinder asBinder() {
                return this.a;
            }

            public String b() {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String string = null;

                try {
                    parcel.writeInterfaceToken(TextDecoder.decode(new byte[]{}, 210));
                    // Code 3 fetches the identifier string; readException first rethrows any error
                    // the remote side reported.
                    this.a.transact(3, parcel, reply, 0);
                    reply.readException();
                    string = reply.readString();
                } catch (Throwable e) {
                    reply.recycle();
                    parcel.recycle();
                    return null;
                }

                reply.recycle();
                parcel.recycle();

                return string;
            }

            public void d() {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 95));
                    // Code 6 carries no return data; the reply is only checked for a remote
                    // exception.
                    this.a.transact(6, parcel, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    reply.recycle();
                    parcel.recycle();
                    return;
                }

                reply.recycle();
                parcel.recycle();
            }
        }
    }
}
