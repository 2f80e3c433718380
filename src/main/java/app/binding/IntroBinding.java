/*
 * Wraps layout_intro, whose root must be a ConstraintLayout, and exposes its text views, an image,
 * a FrameLayout logo container and two FakeBoldTextViews as fields. Callers either inflate a fresh
 * root, optionally adding it to a parent, or pass an existing root to bind. bind checks six
 * required IDs one after another and returns the holder only when every one is found; otherwise it
 * throws, naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;

public final class IntroBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView desc;

  public final ImageView image;

  public final TextView language;

  public final FrameLayout logoRoot;

  public final FakeBoldTextView startMessage;

  public final FakeBoldTextView title;

  private IntroBinding(ConstraintLayout rootView, TextView desc, ImageView image, TextView language,
      FrameLayout logoRoot, FakeBoldTextView startMessage, FakeBoldTextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.image = image;
    this.language = language;
    this.logoRoot = logoRoot;
    this.startMessage = startMessage;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view; the view is attached only when requested. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.des;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.logo_root;
      FrameLayout logoRoot = ViewBindings.findChildViewById(rootView, id);
      if (logoRoot == null) {
        break missingId;
      }

      id = R.id.start_message;
      FakeBoldTextView startMessage = ViewBindings.findChildViewById(rootView, id);
      if (startMessage == null) {
        break missingId;
      }

      id = R.id.title;
      FakeBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the root passed to bind is not a
      // ConstraintLayout, even when all six children were found.
      return new IntroBinding((ConstraintLayout) rootView, desc, image, language, logoRoot,
          startMessage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
