// Stand-in for the host app's Emoji: finds the emoji in a text (pictographs and symbols, with
// their variation selectors and joiners); the system font draws them, so a text is returned as
// it is.
package org.telegram.messenger;

import java.util.ArrayList;

public class Emoji {
    public static class EmojiSpanRange {
        public int start;
        public int end;
        public CharSequence code;

        public EmojiSpanRange(int start, int end, CharSequence code) {
            this.start = start;
            this.end = end;
            this.code = code;
        }
    }

    private static boolean isEmoji(int cp) {
        return cp >= 0x1F000 && cp <= 0x1FAFF || cp >= 0x2600 && cp <= 0x27BF;
    }

    public static ArrayList<EmojiSpanRange> parseEmojis(CharSequence cs) {
        ArrayList<EmojiSpanRange> ranges = new ArrayList<>();
        String s = cs.toString();
        int i = 0;
        while (i < s.length()) {
            int cp = s.codePointAt(i);
            if (!isEmoji(cp)) {
                i += Character.charCount(cp);
                continue;
            }
            int start = i;
            i += Character.charCount(cp);
            while (i < s.length()) {
                int next = s.codePointAt(i);
                // Flag pairs are not joined here, so each regional letter becomes its own range,
                // while the host keeps a flag whole.
                if (next == 0xFE0F || next == 0x200D || (s.codePointAt(i - 1) == 0x200D && isEmoji(next)) || next >= 0x1F3FB && next <= 0x1F3FF) {
                    i += Character.charCount(next);
                } else {
                    break;
                }
            }
            ranges.add(new EmojiSpanRange(start, i, s.substring(start, i)));
        }
        return ranges;
    }

    /** Draws the text's emoji as images; the system font draws them here, so the text is kept. */
    public static CharSequence replaceEmoji(CharSequence text, android.graphics.Paint.FontMetricsInt fontMetrics, boolean createNew) {
        return text;
    }
}
