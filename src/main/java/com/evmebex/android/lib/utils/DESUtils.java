/*
 * Turns text into Base64 ciphertext and back with DES, building a new Cipher on every call. Any
 * error is logged and the input is returned unchanged, so callers cannot tell a failure from a
 * pass-through.
 */
package com.evmebex.android.lib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5) with the key's first 8 bytes as key and IV; text in and Base64 out.
 * A failure gives the input back unchanged.
 */
public class DESUtils {

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] k8 = new byte[8];
        // The key's UTF-8 bytes are cut to 8 or padded with zero bytes. "abcdefghij" keeps
        // "abcdefgh", and "abc" becomes its 3 bytes followed by 5 zeros.
        System.arraycopy(k, 0, k8, 0, Math.min(8, k.length));
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k8)), new IvParameterSpec(k8));
        return c;
    }

    public static String encode(String key, String data) {
        if (data == null || key == null) {
            return data;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP gives one line without line breaks, and decode reads with the same flag.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("DESUtils", "encode failed: " + e.getMessage());
            return data;
        }
    }

    public static String decode(String key, String data) {
        if (data == null || key == null) {
            return data;
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("DESUtils", "decode failed: " + e.getMessage());
            return data;
        }
    }
}
