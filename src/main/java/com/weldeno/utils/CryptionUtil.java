/*
 * Small helpers that hash strings to lower-case MD5 hex and encode strings to Base64 without line
 * breaks.
 */
package com.weldeno.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests and Base64 encoding of request data.
 */
public class CryptionUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String encodeMd5(String value) {
        try {
            // String.valueOf turns null into the text "null", so a null input is hashed as that
            // four-letter word instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a signed byte into 0..255 before formatting. For example, byte -1
                // becomes "ff" and 10 becomes "0a", always two digits, giving 32 characters in
                // all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.errorLog("encodeMd5:" + e.getMessage());
            // Returns an empty string when MD5 is missing, so callers get an empty hash and not an
            // exception.
            return "";
        }
    }

    /**
     * Base64 (no line breaks) of the UTF-8 bytes; null for empty input.
     */
    public static String enBase64(String value) {
        // isEmpty covers both null and "", and both give null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
