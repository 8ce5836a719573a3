/*
 * Defines a Binder contract for five queries: getUdid, getVaid, a support flag, and the UDID and
 * VAID for a given package name. Stub.onTransact is the service side: it maps transaction codes 1
 * to 5 onto those methods and writes each result into the reply. StubProxy is the client side and
 * sends the same codes, so each proxy call lands on the matching onTransact branch.
 * Stub.asInterface chooses between a local implementation and a new StubProxy.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import stringprotect.runtime.internal.decode.support.EmptyStub;
import stringprotect.runtime.internal.decode.support.StringDecoder;

public interface IMiidService extends IInterface {

    public String getUdid();

    public String getVaid();

    /**
     * Carried on the wire as an int, written as 1 for true and 0 for false; the proxy reads any
     * nonzero value as true.
     */
    public boolean isSupported();

    /**
     * The package name is the only argument, sent with transaction 4; getVaidForPackage sends it
     * the same way with transaction 5.
     */
    public String getUdidForPackage(String suppliedPackageName);

    public String getVaidForPackage(String suppliedPackageName);

    abstract class Stub extends Binder implements IMiidService {

        /**
         * Null in gives null out. A binder whose local interface is missing or is not an
         * IMiidService is wrapped in a fresh StubProxy.
         */
        public static IMiidService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(EmptyStub.timer(new byte[]{}, 174));
            if ((iin != null) && (iin instanceof IMiidService)) {
                return ((IMiidService)iin);
            }
            return new StubProxy(obj);
        }

        /**
         * Each known code first checks the interface token in data, then calls the implementation.
         * It writes writeNoException before the result, which is the order the proxy's
         * readException and read calls expect.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = EmptyStub.timer(new byte[]{}, 132);
            switch (code) {
                // This framework descriptor query carries no token, so it skips enforceInterface
                // and just writes the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case 1:
                    data.enforceInterface(descriptor);
                    String udid = this.getUdid();
                    reply.writeNoException();
                    reply.writeString(udid);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    String vaid = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    boolean supported = this.isSupported();
                    reply.writeNoException();
                    reply.writeInt(supported ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    // The package name is read only after enforceInterface has consumed the token
                    // that precedes it in the parcel.
                    String udidPackageName = data.readString();
                    String udid1 = this.getUdidForPackage(udidPackageName);
                    reply.writeNoException();
                    reply.writeString(udid1);
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    String vaidPackageName = data.readString();
                    String vaid1 = this.getVaidForPackage(vaidPackageName);
                    reply.writeNoException();
                    reply.writeString(vaid1);
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation. Each method obtains two parcels, writes the interface token
         * and any argument, sends a blocking transaction, reads the reply, and recycles both
         * parcels in finally.
         */
        public static class StubProxy implements IMiidService {
           private IBinder remote;

            public StubProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getUdid() {
                // Stays null when transact or readException throws, so the caller cannot tell a
                // failed call from a service that returned null.
                String miud = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(EmptyStub.timer(new byte[]{}, 14));
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    miud = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return miud;
            }

            @Override
            public String getVaid() {
                String vaid = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(EmptyStub.timer(new byte[]{}, 86));
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    vaid = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return vaid;
            }

            @Override
            public boolean isSupported() {
                // Catching Throwable rather than Exception means Errors also end in false, and
                // unlike the other methods nothing is printed.
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.INSTANCE(new byte[]{}, 146));
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // A reply int of 1, or any other nonzero value, gives true; 0 gives false.
                    result = reply.readInt() != 0;
                } catch (Throwable e) {
                    // failures report the service as unsupported
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getUdidForPackage(String suppliedPackageName) {
                // Follows the getUdid pattern with one extra string argument. A null package name
                // is written as a null string, and the result is null on any failure.
                String miud = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(EmptyStub.timer(new byte[]{}, 107));
                    data.writeString(suppliedPackageName);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    miud = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return miud;
            }

            @Override
            public String getVaidForPackage(String suppliedPackageName) {
                String vaid = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(EmptyStub.timer(new byte[]{}, 13));
                    data.writeString(suppliedPackageName);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    vaid = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return vaid;
            }
        }
    }

}
