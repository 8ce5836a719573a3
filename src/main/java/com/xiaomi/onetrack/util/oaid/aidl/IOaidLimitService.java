/*
 * Client-side proxy for a remote service that reports whether the OAID is limited and returns the
 * OAID itself. LimitServiceProxy wraps the binder and issues one blocking transaction per call,
 * recycling both parcels afterwards. There is no Stub or asInterface here, so callers construct
 * the proxy directly from a bound IBinder.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringprotect.runtime.internal.decode.support.EmptyStub;
import stringprotect.runtime.internal.decode.support.StringDecoder;

public interface IOaidLimitService extends IInterface {
    boolean isOaidLimited();
    String getOaid();

    final class LimitServiceProxy implements IOaidLimitService{

        private IBinder remote;

        public LimitServiceProxy(IBinder binder){
            this.remote = binder;
        }

        @Override
        public boolean isOaidLimited() {
            // Any nonzero reply int counts as limited, for example 1 gives true and 0 gives false.
            // Because Throwable is caught, Errors end silently as well as exceptions.
            boolean result = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.INSTANCE(new byte[]{}, 87));
                remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readInt() != 0;
            } catch (Throwable e) {
                // failures leave the result at false
            } finally {
                data.recycle();
                reply.recycle();
            }
            return result;
        }

        @Override
        public String getOaid() {
            // Remains null unless transact, readException and readString all succeed. Failures are
            // printed rather than rethrown, so callers see only null.
            String oaid = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(EmptyStub.timer(new byte[]{}, 102));
                remote.transact(1, data, reply, 0);
                reply.readException();
                oaid = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                data.recycle();
                reply.recycle();
            }
            return oaid;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

    }
}
