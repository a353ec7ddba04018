/*
 * Appends both strings to sb after its existing contents and returns the whole builder as a
 * String.
 */
package com.ixvonia.sdk.tracker;

public final class StringConcatHelper {
    public static String concat(StringBuilder sb, String firstStr, String secondStr) {
        sb.append(firstStr);
        sb.append(secondStr);
        return sb.toString();
    }
}
