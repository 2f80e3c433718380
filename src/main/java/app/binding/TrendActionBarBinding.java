/*
 * Binds view_trend_derail_action_bar, an action bar with an avatar and chain avatar, a name and
 * price group, and an address group with a copy icon. inflate adds the layout to the caller's
 * parent and binds the parent itself. bind then looks up eight children in order and throws a
 * NullPointerException naming the first one missing. Callers use the public fields afterwards, for
 * example to set the address text or the price.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.compat.orientation.ConstraintLayout;
import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;

/**
 * When created by inflate, the root is the caller's parent, so getRoot returns a view this layout
 * did not create. ConstraintLayout here is com.soldelio.compat.orientation.ConstraintLayout, not the
 * androidx class.
 */
public final class TrendActionBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * addressText is bound from the id address, not address_text, so the lookup follows the layout
   * id rather than the field name.
   */
  @NonNull
  public final TextView addressText;

  @NonNull
  public final ImageView addressCopy;

  /**
   * addressRoot and nameRoot are group containers, but their children are still found from
   * rootView directly, not through these groups.
   */
  @NonNull
  public final ConstraintLayout addressRoot;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView chainAvatar;

  @NonNull
  public final FakeBoldTextView name;

  @NonNull
  public final ConstraintLayout nameRoot;

  @NonNull
  public final FakeBoldTextView price;

  private TrendActionBarBinding(@NonNull View rootView, @NonNull TextView addressText,
      @NonNull ImageView addressCopy, @NonNull ConstraintLayout addressRoot,
      @NonNull ImageView avatar, @NonNull ImageView chainAvatar, @NonNull FakeBoldTextView name,
      @NonNull ConstraintLayout nameRoot, @NonNull FakeBoldTextView price) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.addressCopy = addressCopy;
    this.addressRoot = addressRoot;
    this.avatar = avatar;
    this.chainAvatar = chainAvatar;
    this.name = name;
    this.nameRoot = nameRoot;
    this.price = price;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendActionBarBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failing step. For example, with address, address_copy and
    // address_root present but avatar absent, the message names avatar.
    missingId: {
      id = R.id.address;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.address_copy;
      ImageView addressCopy = ViewBindings.findChildViewById(rootView, id);
      if (addressCopy == null) {
        break missingId;
      }

      id = R.id.address_root;
      ConstraintLayout addressRoot = ViewBindings.findChildViewById(rootView, id);
      if (addressRoot == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.chain_avatar;
      ImageView chainAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chainAvatar == null) {
        break missingId;
      }

      id = R.id.name;
      FakeBoldTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_root;
      ConstraintLayout nameRoot = ViewBindings.findChildViewById(rootView, id);
      if (nameRoot == null) {
        break missingId;
      }

      id = R.id.price;
      FakeBoldTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View whose children carry all eight ids can be
      // bound.
      return new TrendActionBarBinding(rootView, addressText, addressCopy, addressRoot, avatar,
          chainAvatar, name, nameRoot, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TrendActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This checks at run time what NonNull only declares, failing with the message parent before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent and returns parent. That is why the
    // parent, not a new root, is the view that gets bound.
    inflater.inflate(R.layout.view_trend_derail_action_bar, parent);
    return bind(parent);
  }
}
