/*
 * Gives callers a typed IAppIdProvider handle on a service reached over Binder. Stub.asInterface
 * returns a same-process implementation when the binder holds one and otherwise wraps the binder
 * in AppIdProxy, whose queryAppIds packs three strings into transaction 1 and reads one string
 * back.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringprotect.runtime.internal.decode.support.EmptyStub;
import stringprotect.runtime.internal.decode.support.StringDecoder;

public interface IAppIdProvider extends IInterface {
    abstract class Stub extends Binder implements IAppIdProvider{

        /**
         * A null binder yields null, so callers must check the result before calling anything on
         * it.
         */
        public static IAppIdProvider asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(EmptyStub.timer(new byte[]{}, 65));
            if (localInterface != null && (localInterface instanceof IAppIdProvider)) {
                return (IAppIdProvider) localInterface;
            }
            return new AppIdProxy(iBinder);
        }

        public static class AppIdProxy implements IAppIdProvider {

            public IBinder remote;

            public AppIdProxy(IBinder binder) {
                this.remote = binder;
            }

            /**
             * Arguments go out in order after the interface token, and flags 0 makes the call
             * block until the reply arrives. A failed transact, or a remote exception rethrown by
             * readException, is printed and returned as null, and finally recycles both parcels on
             * every path.
             */
            public String queryAppIds(String first, String second, String third) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.INSTANCE(new byte[]{}, 24));
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
