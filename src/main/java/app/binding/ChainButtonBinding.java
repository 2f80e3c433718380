/*
 * Wraps the item_chain_bt layout, giving typed access to its chain icon and chain text. inflate
 * creates the layout and passes its root to bind. bind resolves both children in order and throws
 * a NullPointerException naming the first one it cannot find.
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

public final class ChainButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chainIcon;

  @NonNull
  public final FakeBoldTextView chainText;

  private ChainButtonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chainIcon,
      @NonNull FakeBoldTextView chainText) {
    this.rootView = rootView;
    this.chainIcon = chainIcon;
    this.chainText = chainText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChainButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than parent, so bind
    // searches the right tree. Attaching happens afterwards only when asked, and parent must then
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_chain_bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChainButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException even when both children are found.
      return new ChainButtonBinding((ConstraintLayout) rootView, chainIcon, chainText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
