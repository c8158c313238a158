/*
 * Encrypts or decrypts one 16-byte AES block with a key passed in, or with the key stored by
 * setKey when the argument is null. The input is copied into a zeroed 16-byte block first.
 */
package com.talvelio.api.lling.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 of one 16-byte block (ECB, no padding): the plain text is padded with zeros to 16 bytes.
 */
public class AesCipher {

    private byte[] key;

    public void setKey(byte[] key) {
        this.key = key;
    }

    /**
     * 加密plain的前len个字节，16字节密文写入cipher
     */
    public void encrypt(byte[] plain, byte[] cipher, int len, byte[] key) {
        byte[] block = new byte[16];
        // len must be at most 16 and no longer than plain. The remaining block bytes stay zero.
        System.arraycopy(plain, 0, block, 0, len);
        System.arraycopy(run(Cipher.ENCRYPT_MODE, block, key), 0, cipher, 0, 16);
    }

    /**
     * 解密cipher的前len个字节，明文写入plain
     */
    public void decrypt(byte[] plain, byte[] cipher, int len, byte[] key) {
        byte[] block = new byte[16];
        // The copy is limited by cipher.length, so a short cipher array is zero-filled up to 16
        // bytes. A len above 16 is not accepted.
        System.arraycopy(cipher, 0, block, 0, Math.min(len, cipher.length));
        System.arraycopy(run(Cipher.DECRYPT_MODE, block, key), 0, plain, 0, 16);
    }

    private byte[] run(int mode, byte[] block, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // A non-null key argument overrides the stored key. The key length must be one that
            // AES accepts.
            cipher.init(mode, new SecretKeySpec(key != null ? key : this.key, "AES"));
            return cipher.doFinal(block);
        } catch (Exception e) {
            BleLog.error("AES:" + e.getMessage());
            // On any failure the error is logged and 16 zero bytes are returned, so callers always
            // get a full block.
            return new byte[16];
        }
    }
}
