// Stand-in for Umeng Push's message: title, text, the custom (pass-through) body and the extra key-values.
package com.umeng.message;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra = new HashMap<>();
}
