// Stand-in for com.smart.ssm.util.EncryptUtil (a private SDK whose cipher is unknown): encodes the log message
// as URL-safe Base64 of its UTF-8 bytes (the upload sends it unescaped in a form body), which the server
// stand-in reads back.
package com.smart.ssm.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptUtil {
    public static String encrypt(String message) {
        return Base64.encodeToString(message.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
