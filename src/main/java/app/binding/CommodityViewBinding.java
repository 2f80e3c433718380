/*
 * Binds six child views of the view_commodity layout to fields after that layout has been inflated
 * into an existing parent. inflate adds the layout's views directly into the given ViewGroup and
 * then calls bind on that same parent. As a result, the binding's root is the caller's container
 * rather than a newly created view. bind checks each required ID in a fixed order and throws with
 * the resource name of the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.home.toolkits.view.CommodityTitleView;
import com.soldelio.view.BorderBackupImagerView;

import org.telegram.messenger.R;

public final class CommodityViewBinding implements ViewBinding {

    /**
     * Typed as View because bind does no cast; after inflate it is the parent ViewGroup the caller
     * passed.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView commodityLabel1;
    @NonNull
    public final LinearLayout commodityLabel2Container;
    @NonNull
    public final HorizontalScrollView commodityLabel2ScrollContainer;
    @NonNull
    public final BorderBackupImagerView commodityPicture;
    @NonNull
    public final FrameLayout commodityPictureContainer;
    @NonNull
    public final CommodityTitleView commodityTitle;

    /**
     * Private; bind is its only caller and passes only views that were found.
     */
    private CommodityViewBinding(@NonNull View rootView, @NonNull TextView commodityLabel1,
            @NonNull LinearLayout commodityLabel2Container,
            @NonNull HorizontalScrollView commodityLabel2ScrollContainer,
            @NonNull BorderBackupImagerView commodityPicture, @NonNull FrameLayout commodityPictureContainer,
            @NonNull CommodityTitleView commodityTitle) {
        this.rootView = rootView;
        this.commodityLabel1 = commodityLabel1;
        this.commodityLabel2Container = commodityLabel2Container;
        this.commodityLabel2ScrollContainer = commodityLabel2ScrollContainer;
        this.commodityPicture = commodityPicture;
        this.commodityPictureContainer = commodityPictureContainer;
        this.commodityTitle = commodityTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CommodityViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // findChildViewById walks the parent's children in order and returns the first match,
            // so if this layout is inflated twice into one parent, the first copy's views are
            // bound.
            id = R.id.commodity_label1;
            TextView commodityLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (commodityLabel1 == null) {
                break missingId;
            }

            id = R.id.commodity_label2_container;
            LinearLayout commodityLabel2Container = ViewBindings.findChildViewById(rootView, id);
            if (commodityLabel2Container == null) {
                break missingId;
            }

            id = R.id.commodity_label2_scroll_container;
            HorizontalScrollView commodityLabel2ScrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (commodityLabel2ScrollContainer == null) {
                break missingId;
            }

            id = R.id.commodity_picture;
            BorderBackupImagerView commodityPicture = ViewBindings.findChildViewById(rootView, id);
            if (commodityPicture == null) {
                break missingId;
            }

            id = R.id.commodity_picture_container;
            FrameLayout commodityPictureContainer = ViewBindings.findChildViewById(rootView, id);
            if (commodityPictureContainer == null) {
                break missingId;
            }

            id = R.id.commodity_title;
            CommodityTitleView commodityTitle = ViewBindings.findChildViewById(rootView, id);
            if (commodityTitle == null) {
                break missingId;
            }

            return new CommodityViewBinding(rootView, commodityLabel1, commodityLabel2Container,
                    commodityLabel2ScrollContainer, commodityPicture, commodityPictureContainer, commodityTitle);
        }
        // Reached only by a break, at which point id names the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CommodityViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        // The @NonNull annotation is not enforced at run time, so a null root is rejected here,
        // with message parent, before any inflation.
        if (root == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
        // root; that is why bind is handed root itself.
        inflater.inflate(R.layout.view_commodity, root);
        return bind(root);
    }
}
