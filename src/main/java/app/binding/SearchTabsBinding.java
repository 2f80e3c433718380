/*
 * Binds a layout holding a search view, a tab strip and a ViewPager2, starting from a view the
 * caller has already inflated; no inflate method is offered. bind finds the three children in
 * order and throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.soldelio.flowlayout.ThemableTabFlowLayout;
import com.soldelio.view.SearchEnterView;

import org.telegram.messenger.R;

public final class SearchTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SearchEnterView searchView;

  @NonNull
  public final ThemableTabFlowLayout tabLayout;

  @NonNull
  public final ViewPager2 tabViewPager;

  private SearchTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SearchEnterView searchView, @NonNull ThemableTabFlowLayout tabLayout,
      @NonNull ViewPager2 tabViewPager) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.tabViewPager = tabViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order searchView, tab_layout, tab_viewpager, so when several views are
      // missing the message names the earliest one.
      id = R.id.searchView;
      SearchEnterView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      ThemableTabFlowLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_viewpager;
      ViewPager2 tabViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tabViewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException even when
      // all three children exist. tabLayout and tabViewPager are only held side by side, and
      // linking tabs to pages is left to the caller.
      return new SearchTabsBinding((ConstraintLayout) rootView, searchView, tabLayout,
          tabViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
