/*
 * Obtains an identifier string from a remote service through the single instance in Holder. getId
 * must run off the main thread. On first use it binds the service and blocks on lock until
 * onServiceConnected stores the proxy and notifies, or three seconds pass. It then calls fetchId,
 * which caches the caller's package name and a hex digest of its first signing certificate and
 * sends both with the key through queryIds. A refused bind, timeout or RemoteException yields an
 * empty string.
 */
package app.ipc.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import codec.strings.StringDecoder;
import codec.strings.StringDecoder2;

public class IdClient {
    /**
     * Set by the connection callbacks; null means not connected, which makes the next getId bind
     * again.
     */
    public IRemoteService service = null;
    public String packageName = null;
    public String signatureHash = null;
    /**
     * Monitor on which getId waits and onServiceConnected notifies.
     */
    public final Object lock = new Object();

    private IdClient() {
    }

    /**
     * Reports whether the package named by a decoded string is installed with a version code of at
     * least 1. It uses versionCode below API 28 and getLongVersionCode from 28 on; a missing
     * package gives false.
     */
    public boolean isInstalled(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[0], 196), 0);
            if (Build.VERSION.SDK_INT < 28) {
                if (packageInfo == null || packageInfo.versionCode < 1) {
                    return false;
                }
            } else if (packageInfo == null || packageInfo.getLongVersionCode() < 1) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The method holds this instance's monitor while waiting on lock, so other getId callers block
     * until the whole wait ends.
     */
    public synchronized String getId(Context context, String key) {
        // Calls from the main thread fall through to the IllegalStateException at the end, because
        // the wait below would otherwise block that thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (this.service == null) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(StringDecoder.decode(new byte[0], 40), StringDecoder2.decode(new byte[0], 79)));
                intent.setAction(StringDecoder2.decode(new byte[0], 89));
                // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not
                // already running.
                boolean bindService = context.bindService(intent, this.connection, 1);
                if (bindService) {
                    // Wait up to three seconds for the service connection callback.
                    synchronized (this.lock) {
                        try {
                            this.lock.wait(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Covers a refused bind, a timeout, an interrupt or a wakeup with no proxy stored;
                // all of these return an empty string.
                if (this.service == null) {
                    return "";
                }
                try {
                    return fetchId(context, key);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return "";
                }
            }
            // Already connected, so the stored proxy is reused without binding again.
            try {
                return fetchId(context, key);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        throw new IllegalStateException(StringDecoder.decode(new byte[0], 221));
    }

    /**
     * Expects service to be non-null and a Proxy2, which asInterface returns whenever the binder
     * has no matching local interface.
     */
    public final String fetchId(Context context, String key) throws RemoteException {
        Signature[] signatures;
        // Both identity fields are computed once and reused on later calls.
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(this.signatureHash)) {
            String ownPackage = this.packageName;
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures array.
                signatures = context.getPackageManager().getPackageInfo(ownPackage, 64).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                signatures = null;
            }
            String hash = null;
            // With no signatures the hash stays null, and because TextUtils.isEmpty treats null as
            // empty it is recomputed on the next call.
            if (signatures == null || signatures.length <= 0) {
                this.signatureHash = null;
            } else {
                // The digest algorithm name comes from a decoded string; if the algorithm is
                // unavailable, hash stays null.
                String algorithm = StringDecoder2.decode(new byte[0], 104);
                Signature signature = signatures[0];
                byte[] certificate = signature.toByteArray();
                try {
                    MessageDigest instance = MessageDigest.getInstance(algorithm);
                    if (instance != null) {
                        byte[] digest = instance.digest(certificate);
                        // Hex-encode the digest of the first signing certificate.
                        StringBuilder sb = new StringBuilder();
                        int length = digest.length;
                        for (int i = 0; i < length; i++) {
                            // OR-ing with 256 forces three hex digits, so substring(1, 3) keeps a
                            // zero-padded pair. Byte 0x0A becomes 0x10A, text "10a", kept as "0a";
                            // byte -1 masks to 255, giving "1ff" and "ff".
                            sb.append(Integer.toHexString(digest[i] & 255 | 256).substring(1, 3));
                        }
                        hash = sb.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                this.signatureHash = hash;
            }
        }
        String queryIds = ((IRemoteService.Stub.Proxy2) this.service).queryIds(this.packageName, this.signatureHash, key);
        // A null or empty reply is normalised to an empty string.
        return TextUtils.isEmpty(queryIds) ? "" : queryIds;
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Notifying under lock wakes the thread waiting in getId, which then sees the stored
            // proxy.
            IdClient.this.service = IRemoteService.Stub.asInterface(binder);
            synchronized (IdClient.this.lock) {
                IdClient.this.lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field makes the next getId bind again.
            IdClient.this.service = null;
        }
    };

    public static class Holder {
        /**
         * Created on first access to Holder, which the class-loading rules make lazy and one-time.
         */
        public static final IdClient INSTANCE = new IdClient();
    }
}
