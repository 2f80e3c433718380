/*
 * Binds the add-friend screen, whose root is a ScrollView, and exposes its option rows, dividers,
 * QR area and user info views as typed fields. inflate creates a separate root, adds it to a
 * parent only on request, and passes that root to bind. bind finds fifteen child ids in a fixed
 * order and casts the root to ScrollView. Either a missing id or a root of another type stops
 * construction with an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;
import com.soldelio.home.dialogs.QrContainer;
import com.soldelio.view.IconDescriptionView;

import org.telegram.messenger.R;
import org.telegram.ui.Components.BackupImageView;

public final class FragmentAddFriendBinding implements ViewBinding {

    /**
     * Kept as a ScrollView so getRoot can return it without a cast at the call site. It is the
     * view passed to bind, not the result of a lookup.
     */
    private final ScrollView root;

    @NonNull
    public final IconDescriptionView addForPhone;

    @NonNull
    public final IconDescriptionView addForUsername;

    @NonNull
    public final View border1;

    @NonNull
    public final View border2;

    @NonNull
    public final View dividerContact;

    @NonNull
    public final View dividerScan;

    @NonNull
    public final View dividerUser;

    @NonNull
    public final Space qrBottomSpace;
        public final ImageView qrDownload;

    @NonNull
    public final QrContainer qrRoot;

    @NonNull
    public final IconDescriptionView scan;

    @NonNull
    public final BackupImageView userAvatar;

    @NonNull
    public final ImageView userUserCopy;

    @NonNull
    public final View userUserCopyClick;

    @NonNull
    public final FakeBoldTextView userUsername;

    /**
     * The constructor is private, so bind is the only way to create a binding; it only stores
     * references and does no lookups of its own.
     */
    private FragmentAddFriendBinding(@NonNull ScrollView root,
                                    @NonNull IconDescriptionView addForPhone,
                                    @NonNull IconDescriptionView addForUsername,
                                    @NonNull View border1, @NonNull View border2,
                                    @NonNull View dividerContact, @NonNull View dividerScan,
                                    @NonNull View dividerUser, @NonNull Space qrBottomSpace, ImageView qrDownload,
                                    @NonNull QrContainer qrRoot, @NonNull IconDescriptionView scan,
                                    @NonNull BackupImageView userAvatar, @NonNull ImageView userUserCopy,
                                    @NonNull View userUserCopyClick, @NonNull FakeBoldTextView userUsername) {
        this.root = root;
        this.addForPhone = addForPhone;
        this.addForUsername = addForUsername;
        this.border1 = border1;
        this.border2 = border2;
        this.dividerContact = dividerContact;
        this.dividerScan = dividerScan;
        this.dividerUser = dividerUser;
        this.qrBottomSpace = qrBottomSpace;
        this.qrDownload = qrDownload;
        this.qrRoot = qrRoot;
        this.scan = scan;
        this.userAvatar = userAvatar;
        this.userUserCopy = userUserCopy;
        this.userUserCopyClick = userUserCopyClick;
        this.userUsername = userUsername;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Calls the three-argument form with no parent and no attach, so the caller must add getRoot
     * to a container.
     */
    @NonNull
    public static FragmentAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the new root is added with
     * parent.addView after inflation.
     */
    @NonNull
    public static FragmentAddFriendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot set to false, a non-null parent supplies layout parameters for the
        // root without adding it. The explicit addView below is therefore the only place the root
        // joins the parent, and bind gets the root itself, not the parent.
        @NonNull View root = inflater.inflate(R.layout.fragment_add_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddFriendBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block gives every failure a single exit. Each null lookup breaks with id
        // set to the id just tried, so if both scan and user_avatar are missing, only scan is
        // reported.
        missingId: {
            id = R.id.add_for_phone;
            IconDescriptionView addForPhone = ViewBindings.findChildViewById(rootView, id);
            if (addForPhone == null) {
                break missingId;
            }

            id = R.id.add_for_username;
            IconDescriptionView addForUsername = ViewBindings.findChildViewById(rootView, id);
            if (addForUsername == null) {
                break missingId;
            }

            id = R.id.border1;
            View border1 = ViewBindings.findChildViewById(rootView, id);
            if (border1 == null) {
                break missingId;
            }

            id = R.id.border2;
            View border2 = ViewBindings.findChildViewById(rootView, id);
            if (border2 == null) {
                break missingId;
            }

            id = R.id.divider_contact;
            View dividerContact = ViewBindings.findChildViewById(rootView, id);
            if (dividerContact == null) {
                break missingId;
            }

            id = R.id.divider_scan;
            View dividerScan = ViewBindings.findChildViewById(rootView, id);
            if (dividerScan == null) {
                break missingId;
            }

            id = R.id.divider_user;
            View dividerUser = ViewBindings.findChildViewById(rootView, id);
            if (dividerUser == null) {
                break missingId;
            }

            // The generic lookup assigns into Space, so a view of another class under
            // qr_bottom_space throws ClassCastException instead of breaking out.
            id = R.id.qr_bottom_space;
            Space qrBottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (qrBottomSpace == null) {
                break missingId;
            }
            id = R.id.qr_download;
            ImageView qrDownload = ViewBindings.findChildViewById(rootView, id);
            if (qrDownload == null) {
                break missingId;
            }

            id = R.id.qr_root;
            QrContainer qrRoot = ViewBindings.findChildViewById(rootView, id);
            if (qrRoot == null) {
                break missingId;
            }

            id = R.id.scan;
            IconDescriptionView scan = ViewBindings.findChildViewById(rootView, id);
            if (scan == null) {
                break missingId;
            }

            id = R.id.user_avatar;
            BackupImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
            if (userAvatar == null) {
                break missingId;
            }

            id = R.id.user_user_copy;
            ImageView userUserCopy = ViewBindings.findChildViewById(rootView, id);
            if (userUserCopy == null) {
                break missingId;
            }

            id = R.id.user_user_copy_click;
            View userUserCopyClick = ViewBindings.findChildViewById(rootView, id);
            if (userUserCopyClick == null) {
                break missingId;
            }

            id = R.id.user_username;
            FakeBoldTextView userUsername = ViewBindings.findChildViewById(rootView, id);
            if (userUsername == null) {
                break missingId;
            }

            // The cast requires the bound root to be a ScrollView. A root of another type throws
            // ClassCastException here even after all fifteen ids were found.
            return new FragmentAddFriendBinding((ScrollView) rootView, addForPhone, addForUsername,
                    border1, border2, dividerContact, dividerScan, dividerUser, qrBottomSpace, qrDownload, qrRoot, scan,
                    userAvatar, userUserCopy, userUserCopyClick, userUsername);
        }
        // getResourceName expands the failing int id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
