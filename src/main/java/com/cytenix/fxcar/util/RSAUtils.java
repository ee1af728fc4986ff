package com.cytenix.fxcar.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密，用于启动时的授权校验。The keys are read from the app's assets:
 * rsa_public_key.pem (X.509 public key, PEM or bare Base64) and rsa_private_key.pem (PKCS#8 private
 * key). Nothing here supplies a key: when a key is missing or does not fit, both methods return
 * null and the check fails.
 */
public class RSAUtils {

    public static final String PUBLIC_KEY_FILE = "rsa_public_key.pem";
    public static final String PRIVATE_KEY_FILE = "rsa_private_key.pem";

    private static final String KEY_ALGORITHM = "RSA";
    /**
     * Both ends must use the same transformation. PKCS#1 padding takes 11 bytes per block, so a
     * 2048-bit key encrypts at most 256 - 11 = 245 bytes. Longer data throws inside, and the
     * method returns null.
     */
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * 公钥加密，返回 Base64 文本；失败返回 null
     */
    public static String encryptRSAPublic(Context context, byte[] data) {
        try {
            byte[] keyBytes = readKey(context, PUBLIC_KEY_FILE);
            PublicKey publicKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // NO_WRAP keeps the Base64 text on one line.
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure ends here: missing asset, unusable key, or data too long.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 私钥解密，返回明文；失败返回 null
     */
    public static String decryptRSAPrivate(Context context, byte[] data) {
        try {
            byte[] keyBytes = readKey(context, PRIVATE_KEY_FILE);
            PrivateKey privateKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // data must be the raw cipher bytes, not the Base64 text that encryptRSAPublic
            // returns. The result is read as UTF-8.
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the asset and decodes its Base64 body, skipping PEM "-----" lines.
     */
    private static byte[] readKey(Context context, String fileName) throws IOException {
        // open throws IOException for a missing asset, which both callers turn into null.
        InputStream inputStream = context.getAssets().open(fileName);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        StringBuilder key = new StringBuilder();
        // Splitting on "\n" and trimming also handles "\r\n" files. Dropping the "-----" lines
        // lets a bare Base64 file work as it is.
        for (String line : new String(outputStream.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
            if (!line.startsWith("-----")) {
                key.append(line.trim());
            }
        }
        // Text that is not valid Base64 throws IllegalArgumentException, which the callers also
        // turn into null.
        return Base64.decode(key.toString(), Base64.DEFAULT);
    }
}
