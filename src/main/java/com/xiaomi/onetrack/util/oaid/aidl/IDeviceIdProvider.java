/*
 * Lets callers query a remote IDeviceIdProvider service over Binder. Stub.asInterface hands back a
 * local implementation when the binder lives in this process and otherwise builds a DeviceIdProxy,
 * which sends three strings as transaction 1 and returns the single string in the reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringprotect.runtime.internal.decode.support.EmptyStub;
import stringprotect.runtime.internal.decode.support.StringDecoder;

public interface IDeviceIdProvider extends IInterface {

    abstract class Stub extends Binder implements IDeviceIdProvider {

        public static IDeviceIdProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(EmptyStub.timer(new byte[]{}, 113));
            if (iInterface != null && iInterface instanceof IDeviceIdProvider) {
                return (IDeviceIdProvider)iInterface;
            }
            // Reached for binders from other processes, and also when the local interface exists
            // but is of another type.
            return new DeviceIdProxy(binder);
        }

        public static class DeviceIdProxy implements IDeviceIdProvider {

            public IBinder remote;

            public DeviceIdProxy(IBinder binder) {
                this.remote = binder;
            }

            /**
             * Blocks until the remote side answers. readException surfaces any error the service
             * wrote into the reply, and that or any other failure is logged and reported as null.
             * Both parcels are recycled in finally whether or not the call succeeds.
             */
            public String queryDeviceIds(String first, String second, String third) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.INSTANCE(new byte[]{}, 200));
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
