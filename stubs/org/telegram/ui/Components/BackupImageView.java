// Stand-in for the host app's BackupImageView: a view that draws its ImageReceiver's image, or the
// animated emoji it holds instead.
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.telegram.messenger.ImageReceiver;
import org.telegram.tgnet.TLRPC;
import android.graphics.drawable.Drawable;

public class BackupImageView extends View {
    public ImageReceiver imageReceiver = new ImageReceiver();
    /** The animated emoji shown in place of the image, or null. */
    public li111_2 illll1l1;

    public BackupImageView(Context context) {
        this(context, null);
    }

    public BackupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageReceiver.setParentView(this);
    }

    public void setRoundRadius(int radius) {
        imageReceiver.setRoundRadius(radius);
    }

    /** Shows the user's avatar. */
    public void setForUser(TLRPC.User user, AvatarDrawable placeholder) {
        imageReceiver.setForUserOrChat(user, placeholder);
        invalidate();
    }

    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        imageReceiver.setImage((String) null, null, drawable, null, 0);
        invalidate();
    }

    public ImageReceiver getImageReceiver() {
        return imageReceiver;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ImageReceiver receiver = illll1l1 != null ? illll1l1.illll1l1() : imageReceiver;
        receiver.setImageCoords(0, 0, getWidth(), getHeight());
        receiver.draw(canvas);
    }

    /** Shows the user's photo; the stand-in has no photos, so the avatar placeholder. */
    public void setUser(org.telegram.tgnet.TLRPC.User user, android.graphics.drawable.Drawable avatarDrawable) {
        imageReceiver.setForUserOrChat(user, avatarDrawable);
        invalidate();
    }

    public void setForUserOrChat(org.telegram.tgnet.TLObject object, android.graphics.drawable.Drawable avatarDrawable) {
        imageReceiver.setForUserOrChat(object, avatarDrawable);
        invalidate();
    }
}
