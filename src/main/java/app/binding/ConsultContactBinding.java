/*
 * Binds the avatar, barrier, phone number, title and view-contact views of a consult contact
 * layout to typed, non-null fields. inflate attaches the layout's views to a required parent and
 * then calls bind on that parent. bind looks up the five ids in a fixed order and calls the
 * private constructor only once all are found; otherwise it throws with the missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.view.DeAvatarView;

import org.telegram.messenger.R;

public final class ConsultContactBinding implements ViewBinding {

    /**
     * Holds the view the ids were found under; after inflate this is the parent that was passed
     * in, not a newly created view.
     */
    private final View rootView;

    @NonNull
    public final DeAvatarView avatar;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final TextView phoneNumber;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView viewContact;

    private ConsultContactBinding(@NonNull View rootView, @NonNull DeAvatarView avatar,
            @NonNull Barrier barrier, @NonNull TextView phoneNumber, @NonNull TextView title,
            @NonNull TextView viewContact) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.barrier = barrier;
        this.phoneNumber = phoneNumber;
        this.title = title;
        this.viewContact = viewContact;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * A null parent fails at once with a NullPointerException, before any inflation, because the
     * views must be added to it for bind to find them.
     */
    @NonNull
    public static ConsultContactBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_consult_contact, parent);
        return bind(parent);
    }

    @NonNull
    public static ConsultContactBinding bind(@NonNull View rootView) {
        int id;
        // The order of the lookups decides what is reported. If both phone_number and title are
        // absent, the block stops at phone_number and only that name appears in the message.
        missingId: {
            id = R.id.avatar;
            DeAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.phone_number;
            TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumber == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.view_contact;
            TextView viewContact = ViewBindings.findChildViewById(rootView, id);
            if (viewContact == null) {
                break missingId;
            }

            return new ConsultContactBinding(rootView, avatar, barrier, phoneNumber, title,
                    viewContact);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
