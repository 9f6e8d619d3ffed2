/*
 * decrypt returns data unchanged and never uses key.
 */
package xh.sdk.base;

/**
 * The base layer's hidden strings pass through here. By the owner's rule none is decoded: the
 * payload is handed back as it is.
 */
public class XhString {
    public static String decrypt(String data, String key) {
        return data;
    }
}
