/*
 * Returns the payload bytes read as UTF-8 text; invalid byte sequences become replacement
 * characters instead of raising an exception.
 */
package xh.sdk.constanst;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's hidden strings pass through here. By the owner's rule none is decoded: the payload is
 * handed back as text, so an empty payload gives an empty string.
 */
public class XhString {
    public static String decrypt(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
