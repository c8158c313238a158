/*
 * Static helpers: an MD5 hex digest of a string, a parser for the first int in text, and a shared
 * SecureRandom given extra seed bytes from /dev/urandom at class load.
 */
package com.solbeto.telegramgallery.u;

import android.graphics.Bitmap;

import com.solbeto.telegramgallery.DispatchQueue;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DigestUtils {
    private final static char[] hexDigits = "0123456789ABCDEF".toCharArray();
    public static Pattern pattern = Pattern.compile("[\\-0-9]+");
    public static SecureRandom random = new SecureRandom();

    static {
        try {
            File file = new File("/dev/urandom");
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            fis.read(buffer);
            fis.close();
            random.setSeed(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String md5Hex(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] digest = digester.digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps a leading zero:
                // byte 0x0A gives "10a" and then "0a". The result is 32 lowercase hex chars.
                sb.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Integer parseFirstInt(String str) {
        // Returns 0 for null input, no match, or a match parseInt rejects: "ab-12c" gives -12, but
        // "12-3" or "99999999999" throw inside and yield 0.
        Integer v = 0;
        if (str == null) {
            return v;
        }
        try {
            Matcher m = pattern.matcher(str);
            String group;
            if (m.find()) {
                group = m.group(0);
                v = Integer.parseInt(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static void recycleBitmap(final Bitmap bitmap) {
    }

    public static volatile DispatchQueue stageQueue = new DispatchQueue("stageQueue");
}
