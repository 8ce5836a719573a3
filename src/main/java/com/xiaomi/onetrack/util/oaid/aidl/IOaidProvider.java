/*
 * Binder interface for a remote provider of OAID and VAID values, a tracking-limit flag, and
 * per-package variants of both identifiers. OaidProviderStub is the receiving side: onTransact
 * maps codes 1 to 5 to getOaid, getVaid, isTrackingLimited, getOaidForPackage and
 * getVaidForPackage, and subclasses supply those methods. OaidProviderProxy is the calling side
 * and sends the same codes, so the two numberings must stay aligned. asInterface uses the local
 * implementation when the binder is in the same process, and otherwise wraps it in a proxy.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import stringguard.core.internal.codec.decoder.StringDecoder;
import stringguard.core.internal.codec.decoder.StringDecoder2;

public interface IOaidProvider extends IInterface {
    String getOaid();

    String getVaid();

    boolean isTrackingLimited();

    /**
     * The package name travels as the single string after the interface token, and the reply
     * carries the identifier scoped to it.
     */
    String getOaidForPackage(String packageName);

    String getVaidForPackage(String packageName);

    public static abstract class OaidProviderStub extends Binder implements IOaidProvider {
        /**
         * A null binder yields null, so callers must check before use.
         */
        public static IOaidProvider asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 97));
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IOaidProvider)) ? new OaidProviderProxy(iBinder) : (IOaidProvider) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each incoming call's token is checked against this descriptor, which is also the
            // answer to the interface query.
            String descriptor = StringDecoder.decode(new byte[]{}, 155);
            // The nested checks act as a switch. Code 1 falls through to the last handler
            // (getOaid), code 2 to the one before it, and so on up to code 5 (getVaidForPackage).
            // INTERFACE_TRANSACTION answers with the descriptor, and any other code goes to
            // Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 4) {
                            if (code != 5) {
                                if (code != INTERFACE_TRANSACTION) {
                                    return super.onTransact(code, data, reply, flags);
                                }
                                reply.writeString(descriptor);
                                return true;
                            }
                            // enforceInterface throws SecurityException if the caller's token
                            // differs from the descriptor, so mismatched clients never reach the
                            // implementation.
                            data.enforceInterface(descriptor);
                            String vaidForPackage = getVaidForPackage(data.readString());
                            // writeNoException goes before the result so that the proxy's
                            // readException finds the expected header.
                            reply.writeNoException();
                            reply.writeString(vaidForPackage);
                            return true;
                        }
                        data.enforceInterface(descriptor);
                        String oaidForPackage = getOaidForPackage(data.readString());
                        reply.writeNoException();
                        reply.writeString(oaidForPackage);
                        return true;
                    }
                    data.enforceInterface(descriptor);
                    boolean isTrackingLimited = isTrackingLimited();
                    reply.writeNoException();
                    // The flag is sent as 1 or 0, matching the proxy's nonzero check.
                    reply.writeInt(isTrackingLimited ? 1 : 0);
                    return true;
                }
                data.enforceInterface(descriptor);
                String vaid = getVaid();
                reply.writeNoException();
                reply.writeString(vaid);
                return true;
            }
            data.enforceInterface(descriptor);
            String oaid = getOaid();
            reply.writeNoException();
            reply.writeString(oaid);
            return true;
        }

        /**
         * Each method obtains two parcels, writes the interface token and any argument, and
         * transacts with the fixed code. It then checks for a remote exception and reads the
         * reply, recycling both parcels in finally.
         */
        public static class OaidProviderProxy implements IOaidProvider {
            private IBinder remote;

            public OaidProviderProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return null;
            }

            @Override // com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider
            public String getOaid() {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 229));
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    // result is still null here, so any failure of the call yields null.
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider
            public String getVaid() {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 101));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider
            public boolean isTrackingLimited() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 62));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any Throwable, including a rethrown remote exception, is reported as false.
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    return false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider
            public String getOaidForPackage(String packageName) {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 35));
                    data.writeString(packageName);
                    // Code 4 must match the stub's getOaidForPackage branch, which reads the
                    // package name back as the first string.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider
            public String getVaidForPackage(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 77));
                    data.writeString(packageName);
                    // Code 5 must match the stub's getVaidForPackage branch.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure of the call yields null, as in the other string getters.
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
