/*
 * Binds two TextViews and a Switch from the view_translator layout, which is inflated into a
 * parent the caller supplies. inflate attaches the layout's views to that parent and then binds
 * the parent itself, so getRoot returns the caller's ViewGroup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.Switch;

public final class TranslatorViewBinding implements ViewBinding {

    /**
     * Not cast in bind; after inflate it is the parent that was passed in.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView translatorDes;
    @NonNull
    public final TextView translatorName;
    @NonNull
    public final Switch translatorSwitch;

    private TranslatorViewBinding(@NonNull View rootView, @NonNull TextView translatorDes,
            @NonNull TextView translatorName, @NonNull Switch translatorSwitch) {
        this.rootView = rootView;
        this.translatorDes = translatorDes;
        this.translatorName = translatorName;
        this.translatorSwitch = translatorSwitch;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TranslatorViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Checked in the order des, name, switch; the first null leaves id on that view's ID
            // for the message below.
            id = R.id.translator_des;
            TextView translatorDes = ViewBindings.findChildViewById(rootView, id);
            if (translatorDes == null) {
                break missingId;
            }

            id = R.id.translator_name;
            TextView translatorName = ViewBindings.findChildViewById(rootView, id);
            if (translatorName == null) {
                break missingId;
            }

            id = R.id.translator_switch;
            // The imported Components Switch, not android.widget.Switch; a view of another class
            // under this ID throws ClassCastException on assignment.
            Switch translatorSwitch = ViewBindings.findChildViewById(rootView, id);
            if (translatorSwitch == null) {
                break missingId;
            }

            return new TranslatorViewBinding(rootView, translatorDes, translatorName, translatorSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TranslatorViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        // Explicit check, because the annotation does not stop a null at run time.
        if (root == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the inflated views to root immediately; a second call on the same parent adds a
        // second set, and bind then picks up the first set.
        inflater.inflate(R.layout.view_translator, root);
        return bind(root);
    }
}
