package com.evmebex.android.lib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5) with a key derived from the given text (its SHA-256, first 16 bytes); Base64 text.
 */
public class EncryptUtils {

    private static SecretKeySpec key(String key) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] k = new byte[16];
        System.arraycopy(d, 0, k, 0, 16);
        return new SecretKeySpec(k, "AES");
    }

    /** The encrypted text, or "" when it can't be encrypted. */
    public static String encrypt(String plain, String key) {
        if (plain == null || key == null) {
            return "";
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key(key));
            return Base64.encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The plain text, or "" when it can't be decrypted. */
    public static String decrypt(String data, String key) {
        if (data == null || key == null) {
            return "";
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key(key));
            return new String(c.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The plain text of already Base64-decoded cipher bytes, or "" when it can't be decrypted. */
    public static String decrypt(byte[] data, String key) {
        if (data == null || key == null) {
            return "";
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key(key));
            return new String(c.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
