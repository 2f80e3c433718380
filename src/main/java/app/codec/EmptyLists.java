/*
 * Static string helper: isBlank is true for null or whitespace-only input.
 */
package app.codec;

import java.util.regex.Pattern;

public abstract class EmptyLists {
    private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\{(.*?)\\}");

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
