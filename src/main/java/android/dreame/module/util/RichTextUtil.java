/*
 * Builds styled text in two ways. An instance chains append calls into one SpannableStringBuilder,
 * optionally coloring each piece and making it clickable, and finish returns the result. The
 * static getColorString overloads instead search a whole string for literal keywords, escaping
 * regex metacharacters with characterEscape before compiling a Pattern. Each match gets a color
 * span and, when a listener is given, a ClickableSpan that keeps the color and drops the
 * underline.
 */
package android.dreame.module.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实现区分颜色显示文本
 */

public class RichTextUtil {
    /**
     * Stays null until the first append, so finish returns null if append was never called.
     */
    private SpannableStringBuilder builder;
    public RichTextUtil() {
        builder = null;
    }

    public RichTextUtil append(String str) {
        return append(str, -1);
    }

    public RichTextUtil append(String str, int color) {
        return append(str,color,null);
    }

    public RichTextUtil append(String str, int color, final View.OnClickListener listener) {
        if(TextUtils.isEmpty(builder)) {
            builder = new SpannableStringBuilder();
        }
        // Null or empty text is logged and the method returns null instead of this.
        if(TextUtils.isEmpty(str)) {
            LogUtil.e("传入的str为 null！请检查！");
            return null;
        }
        // -1 is the no-color sentinel, and any listener is then ignored. Opaque white (0xFFFFFFFF)
        // also equals -1, so white text takes this plain path.
        if(color == -1){
            builder.append(str);
        }else{
            SpannableString temp = new SpannableString(str);
            temp.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(listener != null){
                // The click span repaints with the same color and no underline, replacing the
                // default link styling.
                temp.setSpan(new ClickableSpan(){
                    @Override
                    public void onClick(View widget) {
                        listener.onClick(widget);
                    }

                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(false); // UnderlineText
                    }
                }, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(temp);
        }

        return this;
    }

    public SpannableStringBuilder finish(){
        return builder;
    }

    /**
     * 转义字符
     * @param origin 原字符串
     * @return 转义后的字符串
     */
    public static String characterEscape(String origin){
        StringBuilder bd = new StringBuilder();
        // origin must not be null. Each character is escaped on its own, so "a.b" becomes a\.b and
        // the compiled pattern matches the text literally.
        for(char ch : origin.toCharArray()){
            String str = characterEscape(ch);
            bd.append(str);
        }
        return bd.toString();
    }

    public static String characterEscape(char ch){
        String str;
        // Any character other than the listed regex metacharacters is returned unchanged.
        switch (ch){
            case '[': str="\\["; break;
            case ']': str="\\]"; break;
            case '.': str="\\."; break;
            case '*': str="\\*"; break;
            case '$': str="\\$"; break;
            case '^': str="\\^"; break;
            case '?': str="\\?"; break;
            case '|': str="\\|"; break;
            case '\\': str="\\\\"; break;
            case '+': str="\\+"; break;
            case '(': str="\\("; break;
            case ')': str="\\)"; break;
            case '{': str="\\{"; break;
            case '}': str="\\}"; break;
            default: str=String.valueOf(ch);
        }
        return str;
    }

    public static CharSequence getColorString(String string, String keyWord, int color) {
        return getColorString(string,keyWord,color,null);
    }

    /**
     * 获取一段文字部分字段的不同样式
     */
    public static CharSequence getColorString(String string, String keyWord, final int color, final View.OnClickListener listener) {
        // keyWord must not be null. Escaping makes it match literally and case-sensitively, since
        // the Pattern gets no flags; for example "1+1" in "1+1=2" matches only the range 0 to 3.
        final String key = characterEscape(keyWord);

        SpannableString spannableString = new SpannableString(string);
        Pattern p = Pattern.compile(key);
        Matcher m = p.matcher(string);
        while (m.find()) {
            int startIndex = m.start();
            int endIndex = m.end();
            String currentKey = string.substring(startIndex, endIndex);
            if (keyWord.equalsIgnoreCase(currentKey)) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The clickable span is added for each match, independent of the color check above.
            if(listener != null){
                ClickableSpan cSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onClick(widget);
                    }

                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(false); // setUnderlineText false がいい
                    }
                };
                spannableString.setSpan(cSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    public static CharSequence getColorString(String string, List<String> keyWords, Map<String,Integer> colors) {
        return getColorString(string,keyWords,colors,null);
    }

    public static CharSequence getColorString(String string, List<String> keyWords, final Map<String,Integer> colors, Map<String,View.OnClickListener> listeners) {
        // 转义keyWords中的字符
        for(int i= 0;i < keyWords.size();i++){
            // The caller's list is changed in place and holds the escaped forms afterwards. The
            // colors and listeners maps are looked up with these escaped strings, so a keyword
            // "a.b" needs its entries under a\.b.
            keyWords.set(i,characterEscape(keyWords.get(i)));
        }

        SpannableString spannableString = new SpannableString(string);
        for(int j = 0;j < keyWords.size(); j++) {
            final String key = keyWords.get(j);
            // Each keyword gets its own pass over the whole text, so overlapping keywords both
            // receive spans.
            Pattern p = Pattern.compile(key);
            Matcher m = p.matcher(spannableString);
            while (m.find()) {
                int startIndex = m.start();
                int endIndex = m.end();
                String keyWord = string.substring(startIndex, endIndex);
                // Escaping the matched text again yields a string that is in the list, so the
                // check passes. colors.get(key) is unboxed to int, so each keyword needs a color
                // entry.
                if(keyWords.contains(characterEscape(keyWord))) {
                    int color = colors.get(key);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // With no listener map, or no listener for this key, the match keeps only its
                // color span.
                if(listeners == null){
                    continue;
                }
                final View.OnClickListener listener = listeners.get(key);
                if(listener == null){
                    continue;
                }

                ClickableSpan cSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onClick(widget);
                    }

                    public void updateDrawState(TextPaint ds) {
                        // The color is read from the captured map at draw time, so later changes
                        // to that map affect the drawn color.
                        ds.setColor(colors.get(key));
                        ds.setUnderlineText(false); // setUnderlineText false がいい
                    }
                };
                spannableString.setSpan(cSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }
}
