/*
 * Binds the password input sheet, rooted at a LinearLayout, and gives typed access to its
 * containers, hide icon, keyboard area, sure, title and warn views. inflate creates the root
 * unattached, adds it to a parent only on request, then hands the root to bind. bind finds seven
 * ids in order and casts the root before building the binding. A missing id or a root that is not
 * a LinearLayout stops with an exception, so a returned binding has every field filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.compat.orientation.ConstraintLayout;
import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;

public final class PasswordInputSheetBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * container and inputRoot are typed as the ConstraintLayout imported from the
     * compat.orientation package. The views under R.id.container and R.id.input_root must be
     * instances of it, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView hide;

    @NonNull
    public final ConstraintLayout inputRoot;

    @NonNull
    public final LinearLayout keyboardRoot;

    @NonNull
    public final TextView sure;

    @NonNull
    public final FakeBoldTextView title;

    @NonNull
    public final TextView warn;

    private PasswordInputSheetBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout container, @NonNull ImageView hide,
            @NonNull ConstraintLayout inputRoot, @NonNull LinearLayout keyboardRoot,
            @NonNull TextView sure, @NonNull FakeBoldTextView title, @NonNull TextView warn) {
        this.rootView = rootView;
        this.container = container;
        this.hide = hide;
        this.inputRoot = inputRoot;
        this.keyboardRoot = keyboardRoot;
        this.sure = sure;
        this.title = title;
        this.warn = warn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the root takes no layout parameters from a parent
     * and is not attached.
     */
    @NonNull
    public static PasswordInputSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PasswordInputSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater uses parent only for layout parameters.
        // Attachment, if requested, happens once through addView, and a true flag with a null
        // parent fails there.
        @NonNull View root = inflater.inflate(R.layout.sheet_password_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PasswordInputSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.hide;
            ImageView hide = ViewBindings.findChildViewById(rootView, id);
            if (hide == null) {
                break missingId;
            }

            id = R.id.input_root;
            ConstraintLayout inputRoot = ViewBindings.findChildViewById(rootView, id);
            if (inputRoot == null) {
                break missingId;
            }

            id = R.id.keyboard_root;
            LinearLayout keyboardRoot = ViewBindings.findChildViewById(rootView, id);
            if (keyboardRoot == null) {
                break missingId;
            }

            id = R.id.sure;
            TextView sure = ViewBindings.findChildViewById(rootView, id);
            if (sure == null) {
                break missingId;
            }

            id = R.id.title;
            FakeBoldTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.warn;
            TextView warn = ViewBindings.findChildViewById(rootView, id);
            if (warn == null) {
                break missingId;
            }

            // The root must be a LinearLayout because getRoot returns that type. The cast runs
            // only after all seven lookups succeed.
            return new PasswordInputSheetBinding((LinearLayout) rootView, container, hide,
                    inputRoot, keyboardRoot, sure, title, warn);
        }
        // id is the last value assigned before the break, for example R.id.sure when the sure view
        // is missing, and its resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
