/*
 * Holds typed references to the views of the dialog_input layout, whose root is a ConstraintLayout
 * containing two more ConstraintLayouts, an EditTextBoldCursor, a name limit TextView and three
 * FakeBoldTextView fields. The one-argument inflate builds a detached tree, and the three-argument
 * one can also add it to a parent. Both end in bind, which checks all seven child ids and casts
 * the root. Callers then reach each view through the public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;
import org.telegram.ui.Components.EditTextBoldCursor;

public final class DialogInputBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return the narrower type without a cast at the call
   * site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FakeBoldTextView cancel;

  @NonNull
  public final FakeBoldTextView confirm;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final EditTextBoldCursor editName;

  @NonNull
  public final ConstraintLayout nameGroup;

  @NonNull
  public final TextView nameLimit;

  @NonNull
  public final FakeBoldTextView title;

  private DialogInputBinding(@NonNull ConstraintLayout rootView, @NonNull FakeBoldTextView cancel,
      @NonNull FakeBoldTextView confirm, @NonNull ConstraintLayout contentRoot,
      @NonNull EditTextBoldCursor editName, @NonNull ConstraintLayout nameGroup,
      @NonNull TextView nameLimit, @NonNull FakeBoldTextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.contentRoot = contentRoot;
    this.editName = editName;
    this.nameGroup = nameGroup;
    this.nameLimit = nameLimit;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are taken from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent's type without
    // attaching, so the returned root is the inflated view and not parent; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view, leaving its id in `id`.
    int id;
    // The first lookup is cancel, so a layout missing both cancel and title reports cancel.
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

      id = R.id.content_root;
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditTextBoldCursor editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.name_group;
      ConstraintLayout nameGroup = ViewBindings.findChildViewById(rootView, id);
      if (nameGroup == null) {
        break missingId;
      }

      id = R.id.name_limit;
      TextView nameLimit = ViewBindings.findChildViewById(rootView, id);
      if (nameLimit == null) {
        break missingId;
      }

      id = R.id.title;
      FakeBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only once all seven lookups succeed; the root must be a ConstraintLayout, or this
      // cast throws ClassCastException instead of the missing-view exception.
      return new DialogInputBinding((ConstraintLayout) rootView, cancel, confirm, contentRoot,
          editName, nameGroup, nameLimit, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
