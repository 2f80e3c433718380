// Stand-in for the host app's Emoji: the emoji of a text drawn as images; the system font draws
// them here, so the text is returned as it is.
package org.telegram.messenger;

import android.graphics.Paint;

public class Emoji {
    public static CharSequence replaceEmoji(CharSequence text, Paint.FontMetricsInt fontMetrics, boolean createNew) {
        return text;
    }
}
