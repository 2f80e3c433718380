// Stand-in for the host app's AvatarDrawable: the placeholder avatar of a user or chat, a circle in
// a colour picked from the id with the name's first letter.
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.telegram.tgnet.TLRPC;

public class AvatarDrawable extends Drawable {
    private static final int[] COLORS = {0xffe56555, 0xfff28c48, 0xff8e85ee, 0xff76c84d, 0xff5fbed5, 0xff549cdd, 0xfff2749a};
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String letter = "";

    public AvatarDrawable() {
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public AvatarDrawable(TLRPC.User user) {
        this();
        l1llili(user);
    }

    /** Which of the avatar colours the id gets. */
    public static int getColorIndex(long id) {
        return (int) Math.abs(id % COLORS.length);
    }

    private void setInfo(long id, String name) {
        circlePaint.setColor(COLORS[getColorIndex(id)]);
        // One letter here; the app's AvatarDrawable can show two initials, such as first and last
        // name.
        letter = name == null || name.isEmpty() ? "" : name.substring(0, 1).toUpperCase();
        invalidateSelf();
    }

    /** Sets a chat's info. */
    public void ili1llii(TLRPC.Chat chat) {
        setInfo(chat.id, chat.title);
    }

    /** Sets a user's info (none: an empty avatar). */
    public void setInfo(int account, TLRPC.User user) {
        if (user != null) {
            l1llili(user);
        }
    }

    /** Sets a user's info. */
    public void l1llili(TLRPC.User user) {
        setInfo(user.id, user.first_name);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, circlePaint);
        textPaint.setTextSize(r);
        canvas.drawText(letter, b.exactCenterX(), b.exactCenterY() + r / 3, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
