/*
 * Binds fragment_password_set, whose root is a ScrollView, to its description text, Lottie logo
 * and two bold text views. Both inflate overloads end in bind. The one-argument form inflates with
 * no parent and no attachment, so the inflater has no parent from which to build layout params for
 * the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;
import org.telegram.ui.Components.RLottieImageView;

public final class PasswordSetBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final TextView des;

  @NonNull
  public final RLottieImageView logo;

  @NonNull
  public final FakeBoldTextView sure;

  @NonNull
  public final FakeBoldTextView title;

  private PasswordSetBinding(@NonNull ScrollView root, @NonNull TextView des,
      @NonNull RLottieImageView logo, @NonNull FakeBoldTextView sure,
      @NonNull FakeBoldTextView title) {
    this.root = root;
    this.des = des;
    this.logo = logo;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static PasswordSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attachToParent is true and is added afterwards
    // with addView, so root is always the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_password_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordSetBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of the block with id naming that view, so the
    // NullPointerException reports the first missing ID in the order des, logo, sure, title.
    missingId: {
      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.logo;
      RLottieImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.sure;
      FakeBoldTextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      FakeBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a ScrollView, or this cast throws ClassCastException.
      return new PasswordSetBinding((ScrollView) rootView, des, logo, sure, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
