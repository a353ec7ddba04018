// Stand-in for the AWS Android SDK's com.amazonaws.util.StringUtils (only the member the tracker calls).
package com.amazonaws.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class StringUtils {
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    private StringUtils() {
    }
}
