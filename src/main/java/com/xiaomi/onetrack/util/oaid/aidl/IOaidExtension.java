/*
 * Binder interface for a single remote call, queryIds, which sends three strings and receives one
 * string back. asInterface gives callers an IOaidExtension for a binder. It uses the same-process
 * implementation when the binder offers one, and otherwise a proxy that marshals the call. The
 * proxy turns any exception into a null result.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringguard.core.internal.codec.decoder.StringDecoder;

public interface IOaidExtension extends IInterface {

    /**
      Local-side IPC implementation stub class.
     */
    public static abstract class OaidExtensionStub extends Binder implements IOaidExtension {


        /**
         * A null binder gives null; otherwise the local interface lookup by descriptor decides
         * between a direct cast and a new proxy.
         */
        public static IOaidExtension asInterface(IBinder iBinder) {


            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 3));
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IOaidExtension)) ? new OaidExtensionProxy(iBinder) : (IOaidExtension) queryLocalInterface;
        }




        public static class OaidExtensionProxy implements IOaidExtension
        {
            public IBinder remote;
            public OaidExtensionProxy(IBinder remote)
            {
                this.remote = remote;
            }
            @Override
            public IBinder asBinder()
            {
                return remote;
            }



            /**
             * The three arguments are written in order after the token, so the receiver must read
             * them in the same order.
             */
            public String queryIds(String first, String second, String third) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 110));
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.remote.transact(OaidExtensionStub.TRANSACTION_queryIds, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // Parcels are recycled whether the call returned normally or an exception was
                    // caught.
                    data.recycle();
                    reply.recycle();
                }
            }

        }

        static final int TRANSACTION_queryIds = (IBinder.FIRST_CALL_TRANSACTION + 0);

    }
}
