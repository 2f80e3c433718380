/*
 * Binds the create-password screen, whose root is a LinearLayout holding twenty required child
 * views: titles, warnings, input areas, a keyboard container and five limit items. Both inflate
 * overloads create the view tree unattached, optionally add it to a parent, and then pass it to
 * bind. bind looks up every id in a fixed order. Only when all are found does it cast the root and
 * call the private constructor, so a binding never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.compat.orientation.ConstraintLayout;
import com.soldelio.components.FakeBoldTextView;
import com.soldelio.home.wallet.view.LimitItemView;
import com.soldelio.home.wallet.view.PasswordFullConstraintLayout;

import org.telegram.messenger.R;

public final class CreatePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout confirmPasswordInputRoot;

  @NonNull
  public final FakeBoldTextView confirmPasswordTitle;

  @NonNull
  public final TextView confirmPasswordWarn;

  @NonNull
  public final PasswordFullConstraintLayout contentRoot;

  @NonNull
  public final ScrollView contentScrollRoot;

  /**
   * keyLimits1 through keyLimits5 are five separate fields, each bound to its own id, key_limits_1
   * to key_limits_5. No array groups them, so adding a sixth item needs a new field, a constructor
   * parameter and a lookup in bind.
   */
  @NonNull
  public final LimitItemView keyLimits1;

  @NonNull
  public final LimitItemView keyLimits2;

  @NonNull
  public final LimitItemView keyLimits3;

  @NonNull
  public final LimitItemView keyLimits4;

  @NonNull
  public final LimitItemView keyLimits5;

  @NonNull
  public final FakeBoldTextView keyLimitsTitle;

  @NonNull
  public final LinearLayout keyboardRoot;

  @NonNull
  public final ImageView passwordInputDelete;

  @NonNull
  public final ImageView passwordInputHide;

  @NonNull
  public final ConstraintLayout passwordInputRoot;

  @NonNull
  public final FakeBoldTextView passwordTitle;

  @NonNull
  public final TextView passwordWarn;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView sure;

  @NonNull
  public final FakeBoldTextView title;

  /**
   * Private: the only caller is bind, which passes views it has already checked for null.
   */
  private CreatePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout confirmPasswordInputRoot,
      @NonNull FakeBoldTextView confirmPasswordTitle, @NonNull TextView confirmPasswordWarn,
      @NonNull PasswordFullConstraintLayout contentRoot, @NonNull ScrollView contentScrollRoot,
      @NonNull LimitItemView keyLimits1, @NonNull LimitItemView keyLimits2,
      @NonNull LimitItemView keyLimits3, @NonNull LimitItemView keyLimits4,
      @NonNull LimitItemView keyLimits5, @NonNull FakeBoldTextView keyLimitsTitle,
      @NonNull LinearLayout keyboardRoot, @NonNull ImageView passwordInputDelete,
      @NonNull ImageView passwordInputHide, @NonNull ConstraintLayout passwordInputRoot,
      @NonNull FakeBoldTextView passwordTitle, @NonNull TextView passwordWarn, @NonNull Space space,
      @NonNull TextView sure, @NonNull FakeBoldTextView title) {
    this.rootView = rootView;
    this.confirmPasswordInputRoot = confirmPasswordInputRoot;
    this.confirmPasswordTitle = confirmPasswordTitle;
    this.confirmPasswordWarn = confirmPasswordWarn;
    this.contentRoot = contentRoot;
    this.contentScrollRoot = contentScrollRoot;
    this.keyLimits1 = keyLimits1;
    this.keyLimits2 = keyLimits2;
    this.keyLimits3 = keyLimits3;
    this.keyLimits4 = keyLimits4;
    this.keyLimits5 = keyLimits5;
    this.keyLimitsTitle = keyLimitsTitle;
    this.keyboardRoot = keyboardRoot;
    this.passwordInputDelete = passwordInputDelete;
    this.passwordInputHide = passwordInputHide;
    this.passwordInputRoot = passwordInputRoot;
    this.passwordTitle = passwordTitle;
    this.passwordWarn = passwordWarn;
    this.space = space;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout parameters derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, if any, only lets the inflater build layout
    // parameters for the root; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_create_password, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with a null parent this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id. A break out of this labeled block therefore leaves
    // the id of the first missing view for the message after it.
    missingId: {
      id = R.id.confirm_password_input_root;
      FrameLayout confirmPasswordInputRoot = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInputRoot == null) {
        break missingId;
      }

      id = R.id.confirm_password_title;
      FakeBoldTextView confirmPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordTitle == null) {
        break missingId;
      }

      id = R.id.confirm_password_warn;
      TextView confirmPasswordWarn = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordWarn == null) {
        break missingId;
      }

      id = R.id.content_root;
      PasswordFullConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.content_scroll_root;
      ScrollView contentScrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollRoot == null) {
        break missingId;
      }

      // For example, if key_limits_3 is absent, keys 1 and 2 have already been found, the break
      // leaves id equal to R.id.key_limits_3, and the views after it are never searched.
      id = R.id.key_limits_1;
      LimitItemView keyLimits1 = ViewBindings.findChildViewById(rootView, id);
      if (keyLimits1 == null) {
        break missingId;
      }

      id = R.id.key_limits_2;
      LimitItemView keyLimits2 = ViewBindings.findChildViewById(rootView, id);
      if (keyLimits2 == null) {
        break missingId;
      }

      id = R.id.key_limits_3;
      LimitItemView keyLimits3 = ViewBindings.findChildViewById(rootView, id);
      if (keyLimits3 == null) {
        break missingId;
      }

      id = R.id.key_limits_4;
      LimitItemView keyLimits4 = ViewBindings.findChildViewById(rootView, id);
      if (keyLimits4 == null) {
        break missingId;
      }

      id = R.id.key_limits_5;
      LimitItemView keyLimits5 = ViewBindings.findChildViewById(rootView, id);
      if (keyLimits5 == null) {
        break missingId;
      }

      id = R.id.key_limits_title;
      FakeBoldTextView keyLimitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (keyLimitsTitle == null) {
        break missingId;
      }

      id = R.id.keyboard_root;
      LinearLayout keyboardRoot = ViewBindings.findChildViewById(rootView, id);
      if (keyboardRoot == null) {
        break missingId;
      }

      id = R.id.password_input_delete;
      ImageView passwordInputDelete = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputDelete == null) {
        break missingId;
      }

      id = R.id.password_input_hide;
      ImageView passwordInputHide = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputHide == null) {
        break missingId;
      }

      id = R.id.password_input_root;
      ConstraintLayout passwordInputRoot = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputRoot == null) {
        break missingId;
      }

      id = R.id.password_title;
      FakeBoldTextView passwordTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitle == null) {
        break missingId;
      }

      id = R.id.password_warn;
      TextView passwordWarn = ViewBindings.findChildViewById(rootView, id);
      if (passwordWarn == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      FakeBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all twenty lookups succeed. A root that is not a LinearLayout
      // therefore surfaces as a ClassCastException, not as a missing-view error.
      return new CreatePasswordBinding((LinearLayout) rootView, confirmPasswordInputRoot,
          confirmPasswordTitle, confirmPasswordWarn, contentRoot, contentScrollRoot, keyLimits1,
          keyLimits2, keyLimits3, keyLimits4, keyLimits5, keyLimitsTitle, keyboardRoot,
          passwordInputDelete, passwordInputHide, passwordInputRoot, passwordTitle, passwordWarn,
          space, sure, title);
    }
    // getResourceName converts the stored id into a readable resource name, so the
    // NullPointerException identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
