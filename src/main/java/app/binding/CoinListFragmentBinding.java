/*
 * Binds the views of the part_wallet_fragment_coin_list layout, whose root is an androidx
 * ConstraintLayout, to final fields. Both inflate overloads inflate the layout and pass the result
 * to bind. bind looks up nine required children by ID, stops at the first absent one and throws
 * with its name. Otherwise it passes all nine to the private constructor, so a caller holding an
 * instance can use every field without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;
import com.soldelio.view.CheckBoxDe;
import com.soldelio.view.LoadingRefreshFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.telegram.messenger.R;

public final class CoinListFragmentBinding implements ViewBinding {

    /**
     * The view given to bind, cast to androidx ConstraintLayout; coinHide is found by ID with the
     * same type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier1;
    @NonNull
    public final LoadingRefreshFooter coinFooter;
    @NonNull
    public final ConstraintLayout coinHide;
    @NonNull
    public final CheckBoxDe coinHideIcon;
    @NonNull
    public final TextView coinHideTitle;
    @NonNull
    public final RecyclerView coinList;
    @NonNull
    public final FrameLayout coinListContainer;
    @NonNull
    public final SmartRefreshLayout coinRefresh;
    @NonNull
    public final FakeBoldTextView coinTitle;

    /**
     * bind is the only caller and checks every argument for null first, so all nine public fields
     * are non-null in any instance.
     */
    private CoinListFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier1,
            @NonNull LoadingRefreshFooter coinFooter, @NonNull ConstraintLayout coinHide,
            @NonNull CheckBoxDe coinHideIcon, @NonNull TextView coinHideTitle, @NonNull RecyclerView coinList,
            @NonNull FrameLayout coinListContainer, @NonNull SmartRefreshLayout coinRefresh,
            @NonNull FakeBoldTextView coinTitle) {
        this.rootView = rootView;
        this.barrier1 = barrier1;
        this.coinFooter = coinFooter;
        this.coinHide = coinHide;
        this.coinHideIcon = coinHideIcon;
        this.coinHideTitle = coinHideTitle;
        this.coinList = coinList;
        this.coinListContainer = coinListContainer;
        this.coinRefresh = coinRefresh;
        this.coinTitle = coinTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoinListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and false: the root is neither attached nor given parent-based LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoinListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is created detached, and parent only supplies LayoutParams for it here, so that
        // bind receives the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.part_wallet_fragment_coin_list, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoinListFragmentBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so the code after the labeled block can report
        // which one was missing.
        int id;
        missingId:
        {
            // Order decides what gets reported: with barrier_1 present and coin_footer absent, the
            // first break leaves id at R.id.coin_footer.
            id = R.id.barrier_1;
            Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
            if (barrier1 == null) {
                break missingId;
            }

            id = R.id.coin_footer;
            LoadingRefreshFooter coinFooter = ViewBindings.findChildViewById(rootView, id);
            if (coinFooter == null) {
                break missingId;
            }

            id = R.id.coin_hide;
            ConstraintLayout coinHide = ViewBindings.findChildViewById(rootView, id);
            if (coinHide == null) {
                break missingId;
            }

            id = R.id.coin_hide_icon;
            CheckBoxDe coinHideIcon = ViewBindings.findChildViewById(rootView, id);
            if (coinHideIcon == null) {
                break missingId;
            }

            id = R.id.coin_hide_title;
            TextView coinHideTitle = ViewBindings.findChildViewById(rootView, id);
            if (coinHideTitle == null) {
                break missingId;
            }

            id = R.id.coin_list;
            RecyclerView coinList = ViewBindings.findChildViewById(rootView, id);
            if (coinList == null) {
                break missingId;
            }

            id = R.id.coin_list_container;
            FrameLayout coinListContainer = ViewBindings.findChildViewById(rootView, id);
            if (coinListContainer == null) {
                break missingId;
            }

            id = R.id.coin_refresh;
            // findChildViewById is generic, so a view with this ID but another class throws
            // ClassCastException at this assignment instead of taking the missing-ID path.
            SmartRefreshLayout coinRefresh = ViewBindings.findChildViewById(rootView, id);
            if (coinRefresh == null) {
                break missingId;
            }

            id = R.id.coin_title;
            FakeBoldTextView coinTitle = ViewBindings.findChildViewById(rootView, id);
            if (coinTitle == null) {
                break missingId;
            }

            // Requires the bound root to be an androidx ConstraintLayout, or the cast throws.
            return new CoinListFragmentBinding((ConstraintLayout) rootView, barrier1, coinFooter, coinHide, coinHideIcon,
                    coinHideTitle, coinList, coinListContainer, coinRefresh, coinTitle);
        }
        // Reached only through a break; id still holds the first ID that was not found, and this
        // converts it to its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
