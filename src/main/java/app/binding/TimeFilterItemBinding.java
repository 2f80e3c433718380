/*
 * Binds item_time_filter, a ConstraintLayout row with a check-mark image and a bold time label, to
 * typed fields. inflate always inflates without attaching, adds the row to parent only when asked,
 * then calls bind. bind looks up both children and fails with the resource name of the first one
 * missing.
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

public final class TimeFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView timeChecked;

  @NonNull
  public final FakeBoldTextView time;

  private TimeFilterItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView timeChecked,
      @NonNull FakeBoldTextView time) {
    this.root = root;
    this.timeChecked = timeChecked;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TimeFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build the row root's layout params from
    // parent without adding the row to it.
    View root = inflater.inflate(R.layout.item_time_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeFilterItemBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups run: a null for iv_time_checked stops before tv_time is tried, so one call
    // reports at most one missing ID.
    missingId: {
      id = R.id.iv_time_checked;
      ImageView timeChecked = ViewBindings.findChildViewById(rootView, id);
      if (timeChecked == null) {
        break missingId;
      }

      id = R.id.tv_time;
      FakeBoldTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is an androidx ConstraintLayout.
      return new TimeFilterItemBinding((ConstraintLayout) rootView, timeChecked, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
