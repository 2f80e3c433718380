/*
 * Wraps the view_add_coin layout, a ConstraintLayout root holding an add group, a chain icon and
 * chain text, behind typed final fields. inflate builds the layout, attaches it when asked, and
 * hands the new root to bind. bind finds each child and throws if one is absent, so an instance
 * holds all three views or is never made.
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

public final class AddCoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addGroup;

  @NonNull
  public final ImageView chainIcon;

  @NonNull
  public final FakeBoldTextView chainText;

  private AddCoinBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout addGroup,
      @NonNull ImageView chainIcon, @NonNull FakeBoldTextView chainText) {
    this.rootView = rootView;
    this.addGroup = addGroup;
    this.chainIcon = chainIcon;
    this.chainText = chainText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root for bind rather than parent,
    // while parent still supplies the layout params. Attaching is then done by hand, so parent
    // must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_add_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCoinBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view. For
    // example, with add_group found but iv_chain_icon absent, the message names iv_chain_icon and
    // tv_chain_text is never searched.
    missingId: {
      id = R.id.add_group;
      ConstraintLayout addGroup = ViewBindings.findChildViewById(rootView, id);
      if (addGroup == null) {
        break missingId;
      }

      id = R.id.iv_chain_icon;
      ImageView chainIcon = ViewBindings.findChildViewById(rootView, id);
      if (chainIcon == null) {
        break missingId;
      }

      id = R.id.tv_chain_text;
      FakeBoldTextView chainText = ViewBindings.findChildViewById(rootView, id);
      if (chainText == null) {
        break missingId;
      }

      return new AddCoinBinding((ConstraintLayout) rootView, addGroup, chainIcon, chainText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
