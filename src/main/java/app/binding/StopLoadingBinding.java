/*
 * Binds stop_loading_view: a ConstraintLayout root with two FakeBoldTextView controls, an inner
 * content ConstraintLayout, title and description text, and an icon. inflate builds the root
 * detached, adds it to parent only on request, and passes it to bind. bind checks six required IDs
 * in a fixed order and stops at the first absent one with an exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;

public final class StopLoadingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FakeBoldTextView cancel;

  public final FakeBoldTextView confirm;

  /**
   * A nested container found by ID, distinct from rootView even though both are ConstraintLayouts.
   */
  public final ConstraintLayout contentRoot;

  public final TextView desc;

  public final FakeBoldTextView title;

  public final ImageView viewIcon;

  private StopLoadingBinding(ConstraintLayout rootView, FakeBoldTextView cancel,
      FakeBoldTextView confirm, ConstraintLayout contentRoot, TextView desc,
      FakeBoldTextView title, ImageView viewIcon) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.contentRoot = contentRoot;
    this.desc = desc;
    this.title = title;
    this.viewIcon = viewIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root stays detached here so the binding's root is the inflated layout; parent, if given,
    // only supplies layout params, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.stop_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      FakeBoldTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      FakeBoldTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      // The contentRoot, desc and title fields map to IDs carrying a stop_loading_ prefix, so
      // layout edits must keep these names in step.
      id = R.id.stop_loading_content_root;
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.stop_loading_desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.stop_loading_title;
      FakeBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_icon;
      ImageView viewIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewIcon == null) {
        break missingId;
      }

      // The cast happens only after all six children are found, so a wrong root type surfaces as
      // ClassCastException, not as the missing-ID error.
      return new StopLoadingBinding((ConstraintLayout) rootView, cancel, confirm, contentRoot, desc,
          title, viewIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
