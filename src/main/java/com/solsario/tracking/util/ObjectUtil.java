/*
 * Tests whether a value is empty, for null, strings and numbers.
 */
package com.solsario.tracking.util;

public class ObjectUtil {

    /**
     * Null, an empty string and the number 0 (an unset id) count as empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Number) {
            // longValue truncates, so 0.5 also counts as empty.
            return ((Number) obj).longValue() == 0;
        }
        // Any other type, a collection included, is never empty.
        return false;
    }
}
