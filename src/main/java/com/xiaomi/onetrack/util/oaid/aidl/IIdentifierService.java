/*
 * Client side of a binder interface with two calls: fetching an identifier string and asking
 * whether the remote side supports it. Proxy wraps a remote IBinder, writes the interface token,
 * sends the matching transaction code and reads the reply. Failures during a call are swallowed
 * and become null from getIdentifier or false from isSupported.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;

import stringguard.core.internal.codec.decoder.StringDecoder;
import stringguard.core.internal.codec.decoder.StringDecoder2;

public interface IIdentifierService extends IInterface
{

    final class Proxy implements IIdentifierService
    {
        private android.os.IBinder mRemote;
        public Proxy(android.os.IBinder remote)
        {
            mRemote = remote;
        }
        @Override
        public android.os.IBinder asBinder()
        {
            return mRemote;
        }

        @Override
        public String getIdentifier()
        {
            // Both parcels come from the shared pool and are returned in the finally block on
            // every path, including the early return from the catch.
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            String _result;
            try
            {
                _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 234));
                mRemote.transact(TRANSACTION_getIdentifier, _data, _reply, 0);
                // readException rethrows any exception the remote side wrote into the reply, which
                // the catch then turns into null.
                _reply.readException();
                _result = _reply.readString();
            }
            catch (Throwable ex) {
                ex.printStackTrace();

                return null;
            }
            finally
            {
                _data.recycle();
                _reply.recycle();
            }
            return _result;
        }
        @Override
        public boolean isSupported()
        {
            android.os.Parcel _data = android.os.Parcel.obtain();
            android.os.Parcel _reply = android.os.Parcel.obtain();
            boolean _result;
            try
            {
                _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 236));
                mRemote.transact(TRANSACTION_isSupported, _data, _reply, 0);
                _reply.readException();
                // The boolean travels as an int, nonzero meaning true.
                _result = (0 != _reply.readInt());
            }
            catch (Throwable ex) {
                return false;
            }
            finally
            {
                _data.recycle();
                _reply.recycle();
            }
            return _result;
        }
    }
    /**
     * Codes start at FIRST_CALL_TRANSACTION; the remote side must use the same numbering, with
     * getIdentifier first and isSupported second.
     */
    static final int TRANSACTION_getIdentifier = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_isSupported = (IBinder.FIRST_CALL_TRANSACTION + 1);

    String getIdentifier();

    boolean isSupported();
}
