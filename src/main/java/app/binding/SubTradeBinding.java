/*
 * Binds the fragment_sub_trade layout: a ConstraintLayout root holding two RecyclerViews, a
 * SmartRefreshLayout with a DeRefreshHeader, a FrameLayout, a time filter TextView with an arrow
 * ImageView, and four SortableTextView fields. inflate creates the tree with the parent's layout
 * params, optionally attaches it, then delegates to bind, which checks the eleven child ids in a
 * fixed order and stops at the first absent one. Each field is final and assigned once in the
 * private constructor, so the binding is tied to a single inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.compat.refresh.DeRefreshHeader;
import com.soldelio.home.trade.view.sortview.SortableTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.telegram.messenger.R;

public final class SubTradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SortableTextView capitalization;

  @NonNull
  public final RecyclerView chainRecycler;

  @NonNull
  public final TextView chainTimeFilter;

  @NonNull
  public final ImageView chainTimeFilterArrow;

  @NonNull
  public final RecyclerView coinRecycler;

  /**
   * Bound from the id coin_refresh.
   */
  @NonNull
  public final SmartRefreshLayout coinRefresh;

  /**
   * Bound from the id coin_refresh_head, not one ending in header.
   */
  @NonNull
  public final DeRefreshHeader coinRefreshHeader;

  /**
   * Bound from the camel-case id loadingView.
   */
  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final SortableTextView price;

  @NonNull
  public final SortableTextView priceChange;

  @NonNull
  public final SortableTextView turnover;

  /**
   * Parameters follow the same order as the lookups in bind and the call that builds the binding;
   * adding a view means adding a field, a parameter, an assignment and a lookup together, or the
   * arguments shift position.
   */
  private SubTradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SortableTextView capitalization, @NonNull RecyclerView chainRecycler,
      @NonNull TextView chainTimeFilter, @NonNull ImageView chainTimeFilterArrow,
      @NonNull RecyclerView coinRecycler, @NonNull SmartRefreshLayout coinRefresh,
      @NonNull DeRefreshHeader coinRefreshHeader, @NonNull FrameLayout loadingView,
      @NonNull SortableTextView price, @NonNull SortableTextView priceChange,
      @NonNull SortableTextView turnover) {
    this.rootView = rootView;
    this.capitalization = capitalization;
    this.chainRecycler = chainRecycler;
    this.chainTimeFilter = chainTimeFilter;
    this.chainTimeFilterArrow = chainTimeFilterArrow;
    this.coinRecycler = coinRecycler;
    this.coinRefresh = coinRefresh;
    this.coinRefreshHeader = coinRefreshHeader;
    this.loadingView = loadingView;
    this.price = price;
    this.priceChange = priceChange;
    this.turnover = turnover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; nothing is attached until the check below.
    View root = inflater.inflate(R.layout.fragment_sub_trade, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubTradeBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view, leaving its id in `id`.
    int id;
    // If coin_refresh_head is missing, the six lookups from capitalization through coin_refresh
    // succeed, id is then set to coin_refresh_head, and that name appears in the exception.
    missingId: {
      id = R.id.capitalization;
      SortableTextView capitalization = ViewBindings.findChildViewById(rootView, id);
      if (capitalization == null) {
        break missingId;
      }

      id = R.id.chain_recycler;
      RecyclerView chainRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chainRecycler == null) {
        break missingId;
      }

      id = R.id.chain_time_filter;
      TextView chainTimeFilter = ViewBindings.findChildViewById(rootView, id);
      if (chainTimeFilter == null) {
        break missingId;
      }

      id = R.id.chain_time_filter_arrow;
      ImageView chainTimeFilterArrow = ViewBindings.findChildViewById(rootView, id);
      if (chainTimeFilterArrow == null) {
        break missingId;
      }

      id = R.id.coin_recycler;
      RecyclerView coinRecycler = ViewBindings.findChildViewById(rootView, id);
      if (coinRecycler == null) {
        break missingId;
      }

      id = R.id.coin_refresh;
      SmartRefreshLayout coinRefresh = ViewBindings.findChildViewById(rootView, id);
      if (coinRefresh == null) {
        break missingId;
      }

      id = R.id.coin_refresh_head;
      // The lookup covers every descendant of the root, not only its direct children, so the
      // header is found wherever it sits in the tree.
      DeRefreshHeader coinRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (coinRefreshHeader == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.price;
      SortableTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_change;
      SortableTextView priceChange = ViewBindings.findChildViewById(rootView, id);
      if (priceChange == null) {
        break missingId;
      }

      id = R.id.turnover;
      SortableTextView turnover = ViewBindings.findChildViewById(rootView, id);
      if (turnover == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new SubTradeBinding((ConstraintLayout) rootView, capitalization, chainRecycler,
          chainTimeFilter, chainTimeFilterArrow, coinRecycler, coinRefresh, coinRefreshHeader,
          loadingView, price, priceChange, turnover);
    }
    // Turns the int id of the first missing view into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
