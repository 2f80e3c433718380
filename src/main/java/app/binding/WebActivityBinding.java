/*
 * Binds the web activity layout, a LinearLayout root with a back icon, a container, a top nav bar
 * and a title, to typed fields. inflate builds the root, adds it to a parent only on request, and
 * passes it to bind. bind looks up four ids and casts the root before building the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class WebActivityBinding implements ViewBinding {

    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RelativeLayout navTop;

    @NonNull
    public final TextView title;

    private WebActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
            @NonNull LinearLayout container, @NonNull RelativeLayout navTop,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.back = back;
        this.container = container;
        this.navTop = navTop;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false); the returned root is not attached to anything.
     */
    @NonNull
    public static WebActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout parameters here. If attachToParent
        // is true and parent is null, the addView below throws a NullPointerException.
        @NonNull View root = inflater.inflate(R.layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebActivityBinding bind(@NonNull View rootView) {
        int id;
        // If back, container, navTop or title is missing, the block exits with id set to that
        // lookup. For example, a missing navTop gives a message naming R.id.navTop.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.navTop;
            RelativeLayout navTop = ViewBindings.findChildViewById(rootView, id);
            if (navTop == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException at this cast.
            return new WebActivityBinding((LinearLayout) rootView, back, container, navTop,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
