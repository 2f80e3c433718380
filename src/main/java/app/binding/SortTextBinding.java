/*
 * Binds view_sort_text, an androidx ConstraintLayout holding a title and up and down arrow images,
 * to typed fields. inflate always inflates detached, adds the view to parent only when asked, and
 * hands it to bind. bind resolves the three children by ID and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;

public final class SortTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final ImageView upArrow;

  @NonNull
  public final FakeBoldTextView selectorTitle;

  private SortTextBinding(@NonNull ConstraintLayout root, @NonNull ImageView downArrow,
      @NonNull ImageView upArrow, @NonNull FakeBoldTextView selectorTitle) {
    this.root = root;
    this.downArrow = downArrow;
    this.upArrow = upArrow;
    this.selectorTitle = selectorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SortTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_sort_text, parent, false);
    // Attaching here instead of through the inflater keeps the returned root as the inflated
    // layout; parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortTextBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when one returns null the break leaves it holding that
    // ID; if iv_down_arrow resolves but iv_up_arrow does not, the thrown message names
    // iv_up_arrow.
    missingId: {
      id = R.id.iv_down_arrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.iv_up_arrow;
      ImageView upArrow = ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      id = R.id.tv_selector_title;
      FakeBoldTextView selectorTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectorTitle == null) {
        break missingId;
      }

      return new SortTextBinding((ConstraintLayout) rootView, downArrow, upArrow, selectorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
