/*
 * Static helpers for text cleanup and conversion: stripping whitespace, turning backslash-u
 * escapes into characters, converting rgb(...) colours to hex, lenient number parsing, a
 * byte-range count, punctuation and first-sentence checks, and appending spanned text to a
 * SpannableStringBuilder. The methods keep no state. formatHtmlColor calls toInt to parse each
 * colour part, and the rest stand alone.
 */
package com.ixmevik.intelligence.library.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.socks.library.KLog;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Compacts the char array in place, copying each kept char down to index count. Only spaces,
     * tabs and newlines are removed, so carriage returns and other whitespace stay. Example: "a
     * b\tc" gives "abc".
     */
    public static String checkString(String str) {
        int len = str.length();
        char[] val = str.toCharArray();
        int count = 0;

        for(int i = 0; i < len; ++i) {
            if (' ' != val[i] && '\t' != val[i] && '\n' != val[i]) {
                if (i != count) {
                    val[count] = val[i];
                }

                count++;
            }
        }

        return new String(Arrays.copyOf(val, count));
    }

    /**
     * 返回一个解码后的字符串
     * 换行替换为<br/>，\\uXXXX 转成对应字符
     */
    public static String decodeUniCode(String string) {
        if (string == null) {
            return null;
        }
        // Newlines become <br/> before escapes are decoded, so an escape that encodes a newline
        // comes out as a real newline, not as <br/>.
        String theString = string.replaceAll("\n", "<br/>");
        char aChar;
        StringBuffer outBuffer = new StringBuffer();
        int len = theString.length();
        for (int i = 0; i < len; i++) {
            aChar = theString.charAt(i);
            // i < len - 5 makes sure the four hex digits after the backslash and u exist, and an
            // escape starting at len - 6 still fits. A parse failure appends only the backslash
            // and resumes at the next char, so the rest is copied as is. Example: backslash-u0041
            // becomes 'A', and i skips its five trailing chars.
            if (aChar == '\\' && (i < len - 5) && ((theString.charAt(i + 1) == 'u') || (theString.charAt(i + 1) == 'U'))) {
                try {
                    aChar = (char) Integer.parseInt(theString.substring(2 + i, 6 + i), 16);
                    i += 5;
                } catch (NumberFormatException e) {
                    outBuffer.append(aChar);
                    continue;
                }
            }
            outBuffer.append(aChar);
        }

        return outBuffer.toString();
    }

    /**
     * Splits each char into its high and low byte and tests them against fixed ranges. A char adds
     * to at most one counter, since the low-byte and high-byte ranges never overlap. Returns the
     * lnBIG5 count minus the lnGB count, so a positive result means more chars fell in the lnBIG5
     * ranges.
     */
    public static int getBig5Count(String str) {
        int lnBIG5 = 0;
        int lnGB = 0;
        int len = str.length();
        for (int i = 0; i < (len - 1); i++) {
            char cCur = str.charAt(i);
            int hb = (cCur >> 8) & 0xff;
            int lb = cCur & 0xff;
            if (((hb >= 0xa1) && (hb <= 0xfe) && (lb >= 0x40) && (lb <= 0x7e))) {
                lnBIG5++;
            }
            if ((hb >= 0xa4) && (hb <= 0xa9) && (lb >= 0xa1) && (lb <= 0xfe)) {
                lnBIG5++;
            }
            if ((hb >= 0xaa) && (hb <= 0xaf) && (lb >= 0xa1) && (lb <= 0xfe)) {
                lnBIG5++;
            }
            if ((hb >= 0xc4) && (hb <= 0xd7) && (lb >= 0xA1) && (lb <= 0xfe)) {
                lnGB++;
            }
        }
        KLog.d("lnBIG5 = " + lnBIG5 + " lnGB = " + lnGB);
        return lnBIG5 - lnGB;
    }

    /**
     * 格式转化
     * rgb转成#000000
     */
    public static String formatHtmlColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            colorStr = "#FFFFFF";
        }
        // Anything without "rgb" is returned unchanged, so hex input passes through.
        if (colorStr.contains("rgb")) {
            int start = colorStr.indexOf("(") + 1;
            int end = colorStr.indexOf(")");
            colorStr = colorStr.substring(start, end);
            String[] rgb = colorStr.split(",");
            // The text between the first '(' and the first ')' is split on commas. With more than
            // three parts the first part is skipped and the next three are used; with fewer than
            // three, the inner text is returned. Example: "rgb(255, 0, 16)" gives "#FF0010", with
            // spaces removed by toInt's trim and unparsable parts read as 0.
            if (rgb.length >= 3) {
                int i = 0;
                if (rgb.length > 3) {
                    i = 1;
                }
                int i1 = toInt(rgb[i++]);
                int i2 = toInt(rgb[i++]);
                int i3 = toInt(rgb[i++]);
                colorStr = String.format("#%02X%02X%02X", i1, i2, i3);
            }
        }
        return colorStr;
    }

    /**
     * String转成int
     */
    public static int toInt(String value) {
        // Returns 0 when the trimmed text isn't an integer, so a caller can't tell a failure from
        // a real zero.
        int integerValue = 0;
        try {
            integerValue = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return integerValue;
    }

    /**
     * String转成double
     */
    public static double toDouble(String value) {
        // Same lenient rule as toInt: unparsable text gives 0.0.
        double doubleValue = 0;
        try {
            doubleValue = Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return doubleValue;
    }

    /**
     * String转成float
     */
    public static float toFloat(String value) {
        float floatValue = 0;
        try {
            floatValue = Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return floatValue;
    }

    /**
     * matches() needs the whole text to fit the one-char class. So only a single listed mark or a
     * space returns true, and longer strings and the empty string return false.
     */
    public static boolean isPunctuation(String text) {
        return Pattern.compile("[\u3002\uff1f\uff01\uff0c\u3001\uff1b\uff1a\u201d\u2019\u3011\u2014\u2014\u2026\u2026\u300b\u3009\u00b7\u2014____/\\.\\?\\!\"'\\)\\]\\};:\\-\u2013\u2014 ]").matcher(text).matches();
    }

    /**
     * Each find() yields a run of letters, digits, dots and chars in the escaped range that ends
     * in one terminator mark. A match under five chars ending in a comma is kept and the search
     * goes on, and the first other match ends it. The last char, the terminator, is dropped.
     * Example: "Hi, there. Bye." gives "Hi," then "there.", returning "Hi,there"; the space is
     * lost because it is not in the class.
     */
    public static String getFirstSentence(String sb) {
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5a-zA-Z\\d\\.]+[\\.,?!;，。？！；]");
        Matcher matcher = pattern.matcher(sb);
        StringBuilder b = new StringBuilder();
        while (matcher.find()) {
            String group = matcher.group();
            if (TextUtils.isEmpty(group)) {
                continue;
            }
            b.append(group);
            if (group.length() < 5 && (group.endsWith(",") || group.endsWith("，"))) {
                continue;
            }
            break;
        }
        KLog.d("getFirstSentence " + b);
        return b.length() > 0 ? b.substring(0, b.length() - 1) : b.toString();
    }

    /**
     * The span covers exactly the text just appended, and EXCLUSIVE_EXCLUSIVE stops later appends
     * from growing it. Empty text returns early because Android rejects a zero-length span with
     * that flag.
     */
    public static void setSpanFromMark(SpannableStringBuilder spannableStringBuilder, String text, Object... what) {
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(text);
        int end = spannableStringBuilder.length();
        if (start == end) {
            return;
        }
        for (Object o : what) {
            spannableStringBuilder.setSpan(o, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
