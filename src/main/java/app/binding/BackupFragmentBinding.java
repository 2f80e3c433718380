/*
 * Holds direct references to the views of the fragment_backup layout so callers can reach them
 * without repeated lookups. Callers either inflate the layout through one of the inflate overloads
 * or pass an already inflated view to bind, and both paths end in bind. bind resolves fourteen
 * required child views by ID and hands them to the private constructor. Lookup stops at the first
 * view it cannot find and throws with that view's resource name, so an instance exists only when
 * every field could be filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.compat.orientation.ConstraintLayout;
import com.soldelio.components.FakeBoldTextView;
import com.soldelio.view.CheckBoxDe;

import org.telegram.messenger.R;

public final class BackupFragmentBinding implements ViewBinding {

    /**
     * Same object that was passed to bind, after a cast to LinearLayout; getRoot returns this
     * reference unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBoxDe agreeCheck;
    @NonNull
    public final FrameLayout agreeCheckRoot;
    @NonNull
    public final TextView agreeContent;
    @NonNull
    public final TextView backup;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final TextView des;
    @NonNull
    public final ConstraintLayout descriptionRoot;
    @NonNull
    public final TextView itemDes1;
    @NonNull
    public final TextView itemDes2;
    @NonNull
    public final ImageView itemIcon1;
    @NonNull
    public final ImageView itemIcon2;
    @NonNull
    public final FakeBoldTextView itemTitle1;
    @NonNull
    public final FakeBoldTextView itemTitle2;
    @NonNull
    public final FakeBoldTextView title;

    /**
     * Private, so bind is its only caller, and bind calls it only after null-checking every view;
     * this is why all public fields are non-null in any instance.
     */
    private BackupFragmentBinding(@NonNull LinearLayout rootView, @NonNull CheckBoxDe agreeCheck,
            @NonNull FrameLayout agreeCheckRoot, @NonNull TextView agreeContent, @NonNull TextView backup,
            @NonNull Barrier barrier, @NonNull TextView des, @NonNull ConstraintLayout descriptionRoot,
            @NonNull TextView itemDes1, @NonNull TextView itemDes2, @NonNull ImageView itemIcon1,
            @NonNull ImageView itemIcon2, @NonNull FakeBoldTextView itemTitle1, @NonNull FakeBoldTextView itemTitle2,
            @NonNull FakeBoldTextView title) {
        this.rootView = rootView;
        this.agreeCheck = agreeCheck;
        this.agreeCheckRoot = agreeCheckRoot;
        this.agreeContent = agreeContent;
        this.backup = backup;
        this.barrier = barrier;
        this.des = des;
        this.descriptionRoot = descriptionRoot;
        this.itemDes1 = itemDes1;
        this.itemDes2 = itemDes2;
        this.itemIcon1 = itemIcon1;
        this.itemIcon2 = itemIcon2;
        this.itemTitle1 = itemTitle1;
        this.itemTitle2 = itemTitle2;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BackupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so nothing is attached and LayoutInflater has no parent
        // against which to resolve the root's layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BackupFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, LayoutInflater still uses parent to build LayoutParams for the
        // root but does not attach it; attaching is done separately below so that the inflated
        // root, not the parent, is what gets bound.
        View root = inflater.inflate(R.layout.fragment_backup, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BackupFragmentBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after any break it still holds the ID of the
        // lookup that failed, which is then named in the exception.
        int id;
        missingId:
        {
            // Lookups run in a fixed order and stop at the first null; for example, if agree_check
            // is found but agree_check_root is not, the break leaves id at R.id.agree_check_root
            // and only that name is reported, even if later views are also absent.
            id = R.id.agree_check;
            // ViewBindings.findChildViewById searches through rootView's children and their
            // descendants, so a match on rootView's own ID is not returned.
            CheckBoxDe agreeCheck = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheck == null) {
                break missingId;
            }

            id = R.id.agree_check_root;
            FrameLayout agreeCheckRoot = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheckRoot == null) {
                break missingId;
            }

            id = R.id.agree_content;
            TextView agreeContent = ViewBindings.findChildViewById(rootView, id);
            if (agreeContent == null) {
                break missingId;
            }

            id = R.id.backup;
            TextView backup = ViewBindings.findChildViewById(rootView, id);
            if (backup == null) {
                break missingId;
            }

            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.des;
            TextView des = ViewBindings.findChildViewById(rootView, id);
            if (des == null) {
                break missingId;
            }

            id = R.id.description_root;
            ConstraintLayout descriptionRoot = ViewBindings.findChildViewById(rootView, id);
            if (descriptionRoot == null) {
                break missingId;
            }

            id = R.id.item_des_1;
            TextView itemDes1 = ViewBindings.findChildViewById(rootView, id);
            if (itemDes1 == null) {
                break missingId;
            }

            id = R.id.item_des_2;
            TextView itemDes2 = ViewBindings.findChildViewById(rootView, id);
            if (itemDes2 == null) {
                break missingId;
            }

            id = R.id.item_icon_1;
            ImageView itemIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (itemIcon1 == null) {
                break missingId;
            }

            id = R.id.item_icon_2;
            ImageView itemIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (itemIcon2 == null) {
                break missingId;
            }

            id = R.id.item_title_1;
            FakeBoldTextView itemTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle1 == null) {
                break missingId;
            }

            id = R.id.item_title_2;
            FakeBoldTextView itemTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle2 == null) {
                break missingId;
            }

            id = R.id.title;
            FakeBoldTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException
            // if the given root is not a LinearLayout.
            return new BackupFragmentBinding((LinearLayout) rootView, agreeCheck, agreeCheckRoot, agreeContent, backup,
                    barrier, des, descriptionRoot, itemDes1, itemDes2, itemIcon1, itemIcon2, itemTitle1, itemTitle2,
                    title);
        }
        // getResourceName turns the numeric ID into its package:type/entry form so the message
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
