/*
 * Binds the divider, like, original, reply and share views of a consult detail bottom bar to typed
 * fields. Callers inflate the layout into an existing parent, which must be non-null, and the
 * binding wraps that parent. bind can also be used on any view whose subtree already holds the
 * five ids. Every field is checked before the constructor runs, so a returned binding never
 * carries a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;

public final class ConsultDetailBottomBarBinding implements ViewBinding {

    private final View rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView like;

    /**
     * bind assigns its lookup into this type, so a view of another class under R.id.original
     * causes a ClassCastException rather than a break.
     */
    @NonNull
    public final FakeBoldTextView original;

    @NonNull
    public final ImageView reply;

    @NonNull
    public final ImageView share;

    private ConsultDetailBottomBarBinding(@NonNull View rootView, @NonNull View divider,
            @NonNull ImageView like, @NonNull FakeBoldTextView original, @NonNull ImageView reply,
            @NonNull ImageView share) {
        this.rootView = rootView;
        this.divider = divider;
        this.like = like;
        this.original = original;
        this.reply = reply;
        this.share = share;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ConsultDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a root given and no attach flag, inflate attaches to parent and returns parent
        // itself. Binding on parent keeps getRoot pointing at the caller's container.
        inflater.inflate(R.layout.view_consult_detail_bottom_bar, parent);
        return bind(parent);
    }

    @NonNull
    public static ConsultDetailBottomBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.like;
            ImageView like = ViewBindings.findChildViewById(rootView, id);
            if (like == null) {
                break missingId;
            }

            id = R.id.original;
            FakeBoldTextView original = ViewBindings.findChildViewById(rootView, id);
            if (original == null) {
                break missingId;
            }

            id = R.id.reply;
            ImageView reply = ViewBindings.findChildViewById(rootView, id);
            if (reply == null) {
                break missingId;
            }

            id = R.id.share;
            ImageView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            return new ConsultDetailBottomBarBinding(rootView, divider, like, original, reply,
                    share);
        }
        // Turns the int id held at the failed break into its resource name and throws it as a
        // NullPointerException. For example, a missing share view yields the full name of
        // R.id.share.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
