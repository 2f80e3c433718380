/*
 * Binds the check icon, subtitle and title of a translate menu check item to typed, non-null
 * fields. inflate places the layout into a required parent and binds against that parent. bind on
 * its own works on any view that already contains the three ids.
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

public final class MenuTranslateCheckBinding implements ViewBinding {

    /**
     * Holds whatever view bind received; the three ids are found beneath it.
     */
    private final View rootView;

    @NonNull
    public final ImageView menuCheck;

    @NonNull
    public final TextView menuSubTitle;

    @NonNull
    public final TextView menuTitle;

    private MenuTranslateCheckBinding(@NonNull View rootView, @NonNull ImageView menuCheck,
            @NonNull TextView menuSubTitle, @NonNull TextView menuTitle) {
        this.rootView = rootView;
        this.menuCheck = menuCheck;
        this.menuSubTitle = menuSubTitle;
        this.menuTitle = menuTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Throws a NullPointerException for a null parent before inflating. The views are attached to
     * parent, so the returned binding's root is parent itself.
     */
    @NonNull
    public static MenuTranslateCheckBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.menu_translate_check, parent);
        return bind(parent);
    }

    @NonNull
    public static MenuTranslateCheckBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order menu_check, menu_sub_title, menu_title. The first one that
        // returns null breaks out with id still set, so only that id appears in the exception.
        missingId: {
            id = R.id.menu_check;
            ImageView menuCheck = ViewBindings.findChildViewById(rootView, id);
            if (menuCheck == null) {
                break missingId;
            }

            id = R.id.menu_sub_title;
            TextView menuSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (menuSubTitle == null) {
                break missingId;
            }

            id = R.id.menu_title;
            TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
            if (menuTitle == null) {
                break missingId;
            }

            return new MenuTranslateCheckBinding(rootView, menuCheck, menuSubTitle, menuTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
