package com.allenix.facelib.core.util;

public class StrUtil {

    /**
     * Fills each "{}" of the template, in order, with the next param; placeholders beyond the
     * params stay as they are.
     */
    public static String format(CharSequence template, Object... params) {
        if (template == null) {
            return null;
        }
        String str = template.toString();
        if (params == null || params.length == 0) {
            return str;
        }
        // Example: format("a{}b{}", 1) gives "a1b{}", and format("a{}", 1, 2) gives "a1". A null
        // param is written as "null".
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object param : params) {
            int at = str.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(str, from, at).append(param);
            // Skip the two characters of the filled "{}".
            from = at + 2;
        }
        return sb.append(str, from, str.length()).toString();
    }
}
