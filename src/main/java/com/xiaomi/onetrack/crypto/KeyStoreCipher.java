/*
 * Encrypts and decrypts strings with an asymmetric key pair held in the platform KeyStore. encrypt
 * and decrypt each open the store, call ensureKeyPair so the pair exists before use, and then work
 * with the certificate's public key or the stored private key. Ciphertext travels as Base64 text.
 * Both public methods are synchronized on the class, so one call's key creation cannot interleave
 * with another call's key use. ensureKeyPair chooses how to create the key by API level: a
 * KeyPairGeneratorSpec on 18-22, reflection on 23 and above, and no creation below 18. Creation
 * failures are logged and never thrown.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import stringguard.runtime.decode.text.support.EmptyStub;
import stringguard.runtime.decode.text.support.StringDecoder;

public class KeyStoreCipher {
    public static final String emptyString = makeEmptyString();
    private static final String stringConstantB = StringDecoder.INSTANCE(new byte[]{}, 178);
    private static final String stringConstantC = EmptyStub.timer(new byte[]{}, 128);
    private static final String stringConstantD = StringDecoder.INSTANCE(new byte[]{}, 135);
    private static final String stringConstantE = StringDecoder.INSTANCE(new byte[]{}, 89);

    /**
     * Returns null when the store holds no certificate under the alias, for example because key
     * creation failed or was skipped on an old API level.
     */
    public static synchronized String encrypt(Context context, String str) throws Exception {
        Cipher cipher = Cipher.getInstance(EmptyStub.timer(new byte[]{}, 52));
        KeyStore instance = KeyStore.getInstance(StringDecoder.INSTANCE(new byte[]{}, 140));
        // A KeyStore must be loaded before any lookup. Passing null loads it without an input
        // stream or password.
        instance.load(null);
        ensureKeyPair(context, instance);
        Certificate certificate = instance.getCertificate(StringDecoder.INSTANCE(new byte[]{}, 220));
        if (certificate != null) {
            // Mode 1 is Cipher.ENCRYPT_MODE. Base64 flag 0 is DEFAULT, which matches the decode
            // flag used in decrypt.
            cipher.init(1, certificate.getPublicKey());
            return Base64.encodeToString(cipher.doFinal(str.getBytes(EmptyStub.timer(new byte[]{}, 33))), 0);
        }
        return null;
    }

    /**
     * Decodes a zero-length byte array with a charset name from the decoder. If that throws, for
     * instance on an unknown charset, the exception is logged and a literal empty string is used
     * instead.
     */
    private static String makeEmptyString() {
        String str;
        try {
            str = new String(new byte[0], StringDecoder.INSTANCE(new byte[]{}, 249));
        } catch (Exception e) {
            Logger2.error(EmptyStub.timer(new byte[]{}, 135), e.getMessage());
            str = "";
        }
        return str;
    }

    /**
     * Mode 2 is Cipher.DECRYPT_MODE. The private key is fetched with a null password. Exceptions
     * from the cipher or from Base64 decoding propagate to the caller.
     */
    public static synchronized String decrypt(Context context, String str) throws Exception {
        Cipher cipher = Cipher.getInstance(EmptyStub.timer(new byte[]{}, 237));
        KeyStore instance = KeyStore.getInstance(StringDecoder.INSTANCE(new byte[]{}, 29));
        instance.load(null);
        ensureKeyPair(context, instance);
        cipher.init(2, (PrivateKey) instance.getKey(EmptyStub.timer(new byte[]{}, 48), null));
        return new String(cipher.doFinal(Base64.decode(str, 0)), StringDecoder.INSTANCE(new byte[]{}, 234));
    }

    /**
     * Creates the pair only when the alias is missing, so repeated calls reuse one stored pair.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(EmptyStub.timer(new byte[]{}, 45))) {
                // Below API 18 nothing is created, and later key lookups in encrypt and decrypt
                // find no entry.
                if (Build.VERSION.SDK_INT >= 18) {
                    if (Build.VERSION.SDK_INT < 23) {
                        createKeyPairWithSpec(context);
                    } else {
                        createKeyPairReflectively();
                    }
                }
            }
        } catch (Throwable th) {
            Logger2.error(EmptyStub.timer(new byte[]{}, 163), StringDecoder.INSTANCE(new byte[]{}, 221), th);
        }
    }

    @TargetApi(18)
    private static void createKeyPairWithSpec(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar instance = new GregorianCalendar();
        Calendar instance2 = new GregorianCalendar();
        // Field 1 is Calendar.YEAR, so the certificate is valid from now until one year later.
        instance2.add(1, 1);
        KeyPairGeneratorSpec.Builder serialNumber = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder.INSTANCE(new byte[]{}, 45)).setSubject(new X500Principal(StringDecoder.INSTANCE(new byte[]{}, 48))).setSerialNumber(BigInteger.valueOf(1337L));
        serialNumber.setStartDate(instance.getTime());
        serialNumber.setEndDate(instance2.getTime());
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(StringDecoder.INSTANCE(new byte[]{}, 127), StringDecoder.INSTANCE(new byte[]{}, 176));
        keyPairGenerator.initialize(serialNumber.build());
        // The generated pair is not returned. encrypt and decrypt find it again through the key
        // store under the alias.
        keyPairGenerator.generateKeyPair();
    }

    // Builds the key spec and the generator through reflection.
    private static void createKeyPairReflectively() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class<?> cls = Class.forName(EmptyStub.timer(new byte[]{}, 203));
        if (cls != null) {
            Constructor<?> constructor = cls.getConstructor(String.class, Integer.TYPE);
            Class<?> cls2 = Class.forName(EmptyStub.timer(new byte[]{}, 240));
            int intValue = cls2.getDeclaredField(EmptyStub.timer(new byte[]{}, 171)).getInt(null);
            int intValue2 = cls2.getDeclaredField(EmptyStub.timer(new byte[]{}, 224)).getInt(null);
            // The (String, int) constructor receives an alias and the bitwise OR of two int
            // constants read from static fields of a second class.
            Object newInstance = constructor.newInstance(StringDecoder.INSTANCE(new byte[]{}, 53), intValue | intValue2);
            Method method = cls.getMethod(StringDecoder.INSTANCE(new byte[]{}, 48), String[].class);
            // Both reflective setters take String arrays filled from static String fields of that
            // same second class.
            method.invoke(newInstance, (Object) new String[]{(String) cls2.getDeclaredField(EmptyStub.timer(new byte[]{}, 174)).get(null), (String) cls2.getDeclaredField(EmptyStub.timer(new byte[]{}, 162)).get(null)});
            Method method2 = cls.getMethod(StringDecoder.INSTANCE(new byte[]{}, 96), String[].class);
            method2.invoke(newInstance, (Object) new String[]{(String) cls2.getDeclaredField(EmptyStub.timer(new byte[]{}, 126)).get(null)});
            // The no-argument method builds the parameter spec, which is then passed to the
            // generator's initialize method. Any reflection failure propagates to ensureKeyPair,
            // where it is logged.
            Object invoke = cls.getMethod(StringDecoder.INSTANCE(new byte[]{}, 182), new Class[0]).invoke(newInstance, new Object[0]);
            Class<?> cls3 = Class.forName(StringDecoder.INSTANCE(new byte[]{}, 16));
            if (cls3 != null) {
                KeyPairGenerator invoke2 = (KeyPairGenerator) cls3.getMethod(StringDecoder.INSTANCE(new byte[]{}, 72), String.class, String.class).invoke(null, StringDecoder.INSTANCE(new byte[]{}, 144), StringDecoder.INSTANCE(new byte[]{}, 83));
                cls3.getMethod(StringDecoder.INSTANCE(new byte[]{}, 60), AlgorithmParameterSpec.class).invoke(invoke2, invoke);
                invoke2.generateKeyPair();
            }
        }
    }
}
