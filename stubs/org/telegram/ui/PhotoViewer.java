// Stand-in for the host app's PhotoViewer under its scrambled member names: the full-screen viewer
// of a message's photos. liilii() is the one viewer, il11iill(fragment) sets the screen it opens
// over, illli11(messages, index, ...) opens it at a photo; here it is a plain dark dialog telling
// which photo of how many it shows.
package org.telegram.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.MessageObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

import java.util.ArrayList;

public class PhotoViewer {
    private static PhotoViewer instance;
    private BaseFragment parentFragment;
    /** The messages shown and the one on screen; null while closed. */
    public ArrayList<MessageObject> messages;
    public int index;
    private Dialog dialog;

    /** Where the photo being opened lies on screen, so the viewer can grow out of it. */
    public static class iillllii_2 {
        public int l11l1l;
        public int iii1ii1i;
        public View iillili;
        public Object iiliiill;
        public ImageReceiver ilill1li;
        public Bitmap il1111;
        public int[] i1i1ill;
    }

    /** Tells the viewer where each photo lies on screen. */
    public abstract static class lll1ii1_2 {
        public abstract iillllii_2 iiliiill(MessageObject messageObject, TLRPC.FileLocation location, int index, boolean needBitmap, boolean needPreview);
    }

    public static PhotoViewer liilii() {
        if (instance == null) {
            instance = new PhotoViewer();
        }
        return instance;
    }

    public void il11iill(BaseFragment fragment) {
        parentFragment = fragment;
    }

    public boolean illli11(ArrayList<MessageObject> messages, int index, long dialogId, long mergeDialogId, long topicId, lll1ii1_2 provider) {
        if (parentFragment == null || parentFragment.getParentActivity() == null) {
            return false;
        }
        this.messages = messages;
        this.index = index;
        // The place the provider returns is discarded, and the dialog, merge and topic ids are
        // never used. The dialog therefore opens at full screen without growing out of the tapped
        // photo, which the host's viewer does.
        provider.iiliiill(messages.get(index), null, index, false, false);
        TextView view = new TextView(parentFragment.getParentActivity());
        view.setBackgroundColor(0xff000000);
        view.setTextColor(0xffffffff);
        view.setGravity(Gravity.CENTER);
        view.setText((index + 1) + " / " + messages.size());
        dialog = new Dialog(parentFragment.getParentActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> this.messages = null);
        dialog.show();
        return true;
    }
}
