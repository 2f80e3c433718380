// Stand-in for the host app's BackupImageView: a view that draws its ImageReceiver's image, or the
// animated emoji it holds instead.
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.telegram.messenger.ImageReceiver;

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

    public void setForUserOrChat(org.telegram.tgnet.TLObject object, android.graphics.drawable.Drawable avatarDrawable) {
        imageReceiver.setForUserOrChat(object, avatarDrawable);
        invalidate();
    }

    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        imageReceiver.setImageBitmap(drawable);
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
}
