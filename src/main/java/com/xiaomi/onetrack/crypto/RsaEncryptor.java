/*
 * RSA-encrypts short byte arrays with a public key, either a built-in key given as Base64 X.509
 * text or key bytes passed in by the caller. Each public path parses the key, sets up a Cipher in
 * encrypt mode and calls doFinal once. Any exception is logged and turned into a null result
 * rather than rethrown. ConfigManager uses encryptWithDefaultKey to wrap its per-request AES key.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import stringprotect.core.core.decoder.decoder.EmptyStub;
import stringprotect.core.core.decoder.decoder.StringDecoder;

/**
 * RSA 加密工具
 */
public class RsaEncryptor {
    private static final String keyAlias = null;
    private static final String algorithmName = null;
    private static final String providerName = null;
    private static final String transformName = null;

    public static final String defaultValue = null;

    /**
     * The try/catch turns any error into a null return, so the throws clause never actually fires.
     */
    public static byte[] encryptWithDefaultKey(final byte[] plaintext) throws Exception {
        byte[] result;
        try {
            final RSAPublicKey publicKey = loadPublicKey(StringDecoder.decode(new byte[]{}, 93));
            // Asks for a named provider, unlike encrypt below, which lets the platform choose.
            Cipher cipher = Cipher.getInstance(EmptyStub.decode(new byte[]{}, 9), EmptyStub.decode(new byte[]{}, 60));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(plaintext);
        } catch (final Exception e) {
            result = null;
            Logger2.error(Logger2.makeTag(StringDecoder.decode(new byte[]{}, 18)), StringDecoder.decode(new byte[]{}, 119), e);
        }
        return result;
    }

    /**
     * Expects DER X.509 public-key bytes; a key of another type makes the cast throw, and encrypt
     * catches that.
     */
    private static RSAPublicKey parsePublicKey(final byte[] publicKeyData) throws Exception {
        final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyData);
        final KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 73));
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    public static byte[] encrypt(final byte[] publicKeyData, final byte[] plaintext) {
        byte[] result;
        try {
            final RSAPublicKey publicKey = parsePublicKey(publicKeyData);
            Cipher cipher = Cipher.getInstance(EmptyStub.decode(new byte[]{}, 32));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(plaintext);
        } catch (final Exception e) {
            result = null;
            Logger2.error(EmptyStub.decode(new byte[]{}, 97), EmptyStub.decode(new byte[]{}, 77), e);
        }
        return result;
    }

    private static RSAPublicKey loadPublicKey(final String publicKeyText)
            throws Exception {

        final KeyFactory factory;
        // From Android P on, the factory is requested without a provider name; older releases
        // request a named provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            factory = KeyFactory.getInstance(EmptyStub.decode(new byte[]{}, 161));
        } else {
            factory = KeyFactory.getInstance(EmptyStub.decode(new byte[]{}, 216), EmptyStub.decode(new byte[]{}, 71));
        }

        // The text is Base64-decoded into DER bytes before the X.509 spec is built from them.
        final byte[] publicKeyData = Base64Util.decode(publicKeyText);

        final X509EncodedKeySpec spec = new X509EncodedKeySpec(publicKeyData);
        return (RSAPublicKey) factory.generatePublic(spec);
    }
}
