package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;

/**
 * A view binding class for the layout {@link R.layout#fragment_private_key_show}
 */
public final class PrivateKeyShowBinding implements ViewBinding {

  /**
   * The root view where this binding is bound to.
   */
  private final LinearLayout rootView;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView confirm;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final LinearLayout cover;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ImageView coverIcon;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView coverTitle;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView description;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ConstraintLayout key;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView keyContent;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ImageView keyCopy;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FrameLayout keyRoot;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FakeBoldTextView keyTitle;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FakeBoldTextView title;

  /**
   * Only bind calls this, after every lookup succeeded, so every reference stored here is
   * non-null.
   */
  private PrivateKeyShowBinding(final LinearLayout rootView, final TextView confirm,
      final LinearLayout cover, final ImageView coverIcon, final TextView coverTitle,
      final TextView description, final ConstraintLayout key, final TextView keyContent,
      final ImageView keyCopy, final FrameLayout keyRoot, final FakeBoldTextView keyTitle,
      final FakeBoldTextView title) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.cover = cover;
    this.coverIcon = coverIcon;
    this.coverTitle = coverTitle;
    this.description = description;
    this.key = key;
    this.keyContent = keyContent;
    this.keyCopy = keyCopy;
    this.keyRoot = keyRoot;
    this.keyTitle = keyTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateKeyShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateKeyShowBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflated layout, not the parent, becomes the root. A non-null parent still supplies
    // layout params.
    final View root = inflater.inflate(R.layout.fragment_private_key_show, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateKeyShowBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // A break leaves id holding the first lookup that failed, and the code after the block reports
    // it.
    missingId: {
      id = R.id.confirm;
      // The result is cast to the declared type on assignment. A view of another class throws
      // ClassCastException rather than being reported missing.
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.cover;
      LinearLayout cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_icon;
      ImageView coverIcon = ViewBindings.findChildViewById(rootView, id);
      if (coverIcon == null) {
        break missingId;
      }

      id = R.id.cover_title;
      TextView coverTitle = ViewBindings.findChildViewById(rootView, id);
      if (coverTitle == null) {
        break missingId;
      }

      // The field description is bound from the id des, so searching for the field name will not
      // find the layout entry.
      id = R.id.des;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.key;
      ConstraintLayout key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.key_content;
      TextView keyContent = ViewBindings.findChildViewById(rootView, id);
      if (keyContent == null) {
        break missingId;
      }

      id = R.id.key_copy;
      ImageView keyCopy = ViewBindings.findChildViewById(rootView, id);
      if (keyCopy == null) {
        break missingId;
      }

      id = R.id.key_root;
      // keyRoot must be a FrameLayout and key a ConstraintLayout in the layout. Changing either
      // element's class there needs the matching change here.
      FrameLayout keyRoot = ViewBindings.findChildViewById(rootView, id);
      if (keyRoot == null) {
        break missingId;
      }

      id = R.id.key_title;
      FakeBoldTextView keyTitle = ViewBindings.findChildViewById(rootView, id);
      if (keyTitle == null) {
        break missingId;
      }

      id = R.id.title;
      FakeBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new PrivateKeyShowBinding((LinearLayout) rootView, confirm, cover, coverIcon,
          coverTitle, description, key, keyContent, keyCopy, keyRoot, keyTitle, title);
    }
    // getResourceName gives the full name with package and type, which makes the missing view easy
    // to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
