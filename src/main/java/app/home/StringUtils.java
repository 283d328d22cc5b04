/*
 * Null-tolerant helpers that lowercase and optionally trim strings.
 */
package app.home;

import java.util.Locale;

public abstract class StringUtils {

    /**
     * Locale.ENGLISH keeps the casing independent of the device locale; null yields an empty
     * string.
     */
    public static String toLowerCaseEn(String s) {
        return s != null
                ? s.toLowerCase(Locale.ENGLISH)
                : "";
    }

    public static String normalize(String s) {
        return toLowerCaseEn(s).trim();
    }

    /**
     * With folding true the string is only lowercased, so "  AB " becomes "  ab "; with false it
     * is also trimmed, to "ab".
     */
    public static String normalizeOrLower(String s, boolean folding) {
        return folding
                ? toLowerCaseEn(s)
                : normalize(s);
    }
}
