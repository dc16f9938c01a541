/*
 * Makes 1024-bit RSA key pairs and rebuilds keys from a modulus and exponent. It also encrypts or
 * decrypts byte arrays with PKCS#1 v1.5 padding. Key generation, encryption and decryption catch
 * every exception and return null, so callers must check for null. The two key builders throw
 * instead.
 */
package com.weldano.android.shellbaysupplier.util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for the password kept on the device. Encryption and decryption use the same transformation
 * and return null when they fail. Key parts are decimal strings.
 */
public class RSAUtils {
    private static final String RSA = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int KEY_SIZE = 1024;

    public static KeyPair generateRSAKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA);
            // Only the key size is set here, so the provider's default source of randomness is
            // used.
            generator.initialize(KEY_SIZE);
            return generator.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encryptData(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // With a 1024-bit key and PKCS#1 padding, one call takes at most 117 bytes (128 − 11).
            // Longer input makes doFinal throw, and this method returns null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decryptData(byte[] encryptedData, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static PublicKey getPublicKey(String modulus, String publicExponent) throws Exception {
        // Both strings are parsed in base 10. Text that does not parse throws
        // NumberFormatException to the caller.
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(publicExponent));
        return KeyFactory.getInstance(RSA).generatePublic(keySpec);
    }

    public static PrivateKey getPrivateKey(String modulus, String privateExponent) throws Exception {
        RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(new BigInteger(modulus), new BigInteger(privateExponent));
        return KeyFactory.getInstance(RSA).generatePrivate(keySpec);
    }
}
