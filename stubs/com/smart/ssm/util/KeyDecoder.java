// Stand-in for com.smart.ssm.util.KeyDecoder (a private SDK whose key cipher is unknown): reads a v3 door
// key as Base64 of its UTF-8 text, "{"SN":..,"MD":..,"ED":..},<signature>", the form the server stand-in's
// keys take. Text that is not Base64 (a v2 key) throws IllegalArgumentException.
package com.smart.ssm.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class KeyDecoder {
    public static String decode(String key) {
        return new String(Base64.decode(key, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
