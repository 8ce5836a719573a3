/*
 * Client-side proxy for a remote OAID service. OaidServiceProxy sends transaction 3 carrying only
 * the interface token and returns the string from the reply, or null if the call fails.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringprotect.runtime.internal.decode.support.EmptyStub;

public interface IOaidService extends IInterface {

    String getOaid();

    final class OaidServiceProxy implements IOaidService{
        private IBinder remote;

        public OaidServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() {
            // Any Throwable from transact, readException or readString is printed and leaves this
            // null; both parcels are recycled in finally.
            String gtid = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(EmptyStub.timer(new byte[]{}, 110));
                remote.transact(3, data, reply, 0);
                reply.readException();
                gtid = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                data.recycle();
                reply.recycle();
            }
            return gtid;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
