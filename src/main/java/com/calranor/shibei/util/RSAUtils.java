package com.calranor.shibei.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * 请求体的 RSA 加解密（Constants.isEncode 打开时使用），分段处理长文本
 * The server's key is not in the project, so the key pair is made once per process and only
 * this process can decrypt what it encrypts; Constants.isEncode is off, so no request uses it.
 */
public class RSAUtils {
    private static final int KEY_SIZE = 1024;
    private static KeyPair keyPair;

    private static synchronized KeyPair getKeyPair() throws Exception {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_SIZE);
            keyPair = generator.generateKeyPair();
        }
        return keyPair;
    }

    public static String encryptByPublicKey(String data) throws Exception {
        byte[] out = doFinal(Cipher.ENCRYPT_MODE, getKeyPair().getPublic(), data.getBytes("UTF-8"), KEY_SIZE / 8 - 11);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptByPrivateKey(String data) throws Exception {
        byte[] out = doFinal(Cipher.DECRYPT_MODE, getKeyPair().getPrivate(), Base64.decode(data, Base64.NO_WRAP), KEY_SIZE / 8);
        return new String(out, "UTF-8");
    }

    private static byte[] doFinal(int mode, Key key, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
