/*
 * Defines a Binder interface for fetching an identifier string from another process.
 * Stub.asInterface returns the binder's own local implementation when one is registered under a
 * decoded descriptor, and otherwise wraps the binder in Proxy2. Proxy2.queryIds writes an
 * interface token and three strings into a Parcel, sends transaction code 1, rethrows any
 * exception the remote side reported, and reads back one string.
 */
package app.ipc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import codec.strings.StringDecoder2;

public interface IRemoteService extends IInterface {

    public static abstract class Stub extends Binder implements IRemoteService {
        public static IRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(StringDecoder2.decode(new byte[0], 112));
            // A missing or foreign local object falls back to the proxy, so a non-null binder
            // never yields null here.
            return (localInterface == null || !(localInterface instanceof IRemoteService)) ? new Proxy2(binder) : (IRemoteService) localInterface;
        }

        public static class Proxy2 implements IRemoteService {
            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryIds(String packageName, String signatureHash, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = StringDecoder2.decode(new byte[0], 101);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(packageName);
                    data.writeString(signatureHash);
                    data.writeString(key);
                    // Flag 0 makes the call synchronous, so the calling thread blocks until the
                    // remote side has written the reply.
                    this.remote.transact(1, data, reply, 0);
                    // The remote exception status comes first in the reply, so it must be read
                    // before the string.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
