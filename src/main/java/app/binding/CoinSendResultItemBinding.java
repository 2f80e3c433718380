/*
 * Binds the icon, title and value views of a coin send result item to typed fields, so callers
 * don't repeat id lookups. The layout is inflated straight into a parent the caller supplies, and
 * bind then finds all three ids under that parent. The constructor runs only after every lookup
 * succeeds, so a returned binding never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class CoinSendResultItemBinding implements ViewBinding {

    /**
     * Holds the view that bind received; all ids are looked up beneath it.
     */
    private final View rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView value;

    private CoinSendResultItemBinding(@NonNull View rootView, @NonNull ImageView icon,
            @NonNull TextView title, @NonNull TextView value) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.value = value;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * A null parent is rejected before inflating. The two-argument inflate adds the layout's views
     * to parent, and the binding is built on parent itself, so getRoot returns the caller's own
     * container.
     */
    @NonNull
    public static CoinSendResultItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.part_coin_send_result_item, parent);
        return bind(parent);
    }

    @NonNull
    public static CoinSendResultItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.value;
            TextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            return new CoinSendResultItemBinding(rootView, icon, title, value);
        }
        // This point is reached only through a break, and id still holds the lookup that failed.
        // For example, a missing value view reports the resource name of R.id.value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
