/*
 * Gives typed access to the ten required child views of the fragment_trend_detail layout, whose
 * root must be a LinearLayout. inflate builds the layout detached, adds it to the parent only when
 * attachToParent is true, and hands the new root to bind. bind looks the children up in a fixed
 * order. It returns an immutable holder only when every one is found; otherwise it throws naming
 * the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.compat.orientation.ConstraintLayout;
import com.soldelio.components.FakeBoldTextView;
import com.soldelio.home.trade.view.ShillingListView;
import com.soldelio.view.subpage.HeadCompatNestedScrollView;

import org.telegram.messenger.R;

public final class TrendDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout chartRoot;

  @NonNull
  public final ImageView klineArrow;

  /**
   * Read from the kline_des id; the field name and the id differ.
   */
  @NonNull
  public final TextView klineDesc;

  @NonNull
  public final LinearLayout klineRoot;

  @NonNull
  public final HeadCompatNestedScrollView scrollerRoot;

  @NonNull
  public final ShillingListView shillingList;

  @NonNull
  public final FakeBoldTextView title;

  @NonNull
  public final ImageView titleIcon;

  /**
   * This is the project's orientation ConstraintLayout rather than the androidx one; a title_root
   * that is not of this type fails the typed assignment in bind.
   */
  @NonNull
  public final ConstraintLayout titleRoot;

  @NonNull
  public final FakeBoldTextView trading;

  private TrendDetailFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout chartRoot, @NonNull ImageView klineArrow, @NonNull TextView klineDesc,
      @NonNull LinearLayout klineRoot, @NonNull HeadCompatNestedScrollView scrollerRoot,
      @NonNull ShillingListView shillingList, @NonNull FakeBoldTextView title,
      @NonNull ImageView titleIcon, @NonNull ConstraintLayout titleRoot,
      @NonNull FakeBoldTextView trading) {
    this.rootView = rootView;
    this.chartRoot = chartRoot;
    this.klineArrow = klineArrow;
    this.klineDesc = klineDesc;
    this.klineRoot = klineRoot;
    this.scrollerRoot = scrollerRoot;
    this.shillingList = shillingList;
    this.title = title;
    this.titleIcon = titleIcon;
    this.titleRoot = titleRoot;
    this.trading = trading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false so the method can bind
    // the new root instead of the parent.
    View root = inflater.inflate(R.layout.fragment_trend_detail, parent, false);
    // A non-null parent is required when attachToParent is true, as addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendDetailFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.chart_root;
      FrameLayout chartRoot = ViewBindings.findChildViewById(rootView, id);
      if (chartRoot == null) {
        break missingId;
      }

      id = R.id.kline_arrow;
      ImageView klineArrow = ViewBindings.findChildViewById(rootView, id);
      if (klineArrow == null) {
        break missingId;
      }

      id = R.id.kline_des;
      TextView klineDesc = ViewBindings.findChildViewById(rootView, id);
      if (klineDesc == null) {
        break missingId;
      }

      id = R.id.kline_root;
      LinearLayout klineRoot = ViewBindings.findChildViewById(rootView, id);
      if (klineRoot == null) {
        break missingId;
      }

      id = R.id.scroller_root;
      HeadCompatNestedScrollView scrollerRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollerRoot == null) {
        break missingId;
      }

      id = R.id.shilling_list;
      ShillingListView shillingList = ViewBindings.findChildViewById(rootView, id);
      if (shillingList == null) {
        break missingId;
      }

      // The title id is also used by the fragment_coin_send binding; lookups are scoped to
      // rootView, so only this layout's title view is found.
      id = R.id.title;
      FakeBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.title_root;
      ConstraintLayout titleRoot = ViewBindings.findChildViewById(rootView, id);
      if (titleRoot == null) {
        break missingId;
      }

      id = R.id.trading;
      FakeBoldTextView trading = ViewBindings.findChildViewById(rootView, id);
      if (trading == null) {
        break missingId;
      }

      // The LinearLayout cast happens after all ten lookups succeed, so a wrong root type surfaces
      // as a ClassCastException, not as a missing-view error.
      return new TrendDetailFragmentBinding((LinearLayout) rootView, chartRoot, klineArrow,
          klineDesc, klineRoot, scrollerRoot, shillingList, title, titleIcon, titleRoot, trading);
    }
    // For example, a layout with chart_root but no kline_arrow reports kline_arrow, and the
    // remaining eight ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
