/*
 * Receives the save result for the shared QR image and shows a saved-to-gallery bulletin on
 * AddFriendFragment, on the UI thread.
 */
package com.soldelio.home.dialogs;

import android.net.Uri;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.Utilities;
import org.telegram.ui.Components.Bulletin;
import org.telegram.ui.Components.BulletinFactory;

class QrSaveCallback implements Utilities.Callback {

    final AddFriendFragment fragment;

    QrSaveCallback(AddFriendFragment fragment) {
        this.fragment = fragment;
    }

    private void showPhotoSavedHint() {
        Bulletin bulletin = BulletinFactory.of(fragment).createSimpleBulletin(R.raw.ic_save_to_gallery,
                LocaleController.getString(R.string.PhotoSavedHint));
        bulletin.show();
    }

    public void onImageUriReady(Uri imageUri) {
        AndroidUtilities.runOnUIThread(this::showPhotoSavedHint);
    }

    @Override
    public void run(Object o) {
        onImageUriReady((Uri) o);
    }
}
