/*
 * Holds typed references to the six required child views of the view_coin layout, so callers can
 * reach them without repeated lookups. inflate adds that layout's content straight into a
 * caller-supplied parent and then binds the parent itself, so the parent becomes the binding's
 * root. bind checks the ids in a fixed order. It either builds the immutable holder or throws
 * naming the first id it could not find; there is no partial binding.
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

import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;

public final class CoinItemBinding implements ViewBinding {
  /**
   * This is whatever view was passed to bind; after inflate it is the caller's parent, not a view
   * created here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView chainAvatar;

  @NonNull
  public final FakeBoldTextView count;

  @NonNull
  public final TextView marketIncrease;

  @NonNull
  public final FakeBoldTextView name;

  @NonNull
  public final TextView priceIncrease;

  private CoinItemBinding(@NonNull View rootView, @NonNull ImageView avatar,
      @NonNull ImageView chainAvatar, @NonNull FakeBoldTextView count,
      @NonNull TextView marketIncrease, @NonNull FakeBoldTextView name,
      @NonNull TextView priceIncrease) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.chainAvatar = chainAvatar;
    this.count = count;
    this.marketIncrease = marketIncrease;
    this.name = name;
    this.priceIncrease = priceIncrease;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with
    // the message "parent" before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent and no attach flag attaches the content to that parent,
    // which is why the parent, not the return value, is bound next.
    inflater.inflate(R.layout.view_coin, parent);
    return bind(parent);
  }

  @NonNull
  public static CoinItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.coin_avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.coin_chain_avatar;
      ImageView chainAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chainAvatar == null) {
        break missingId;
      }

      id = R.id.coin_count;
      FakeBoldTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.coin_m_increase;
      TextView marketIncrease = ViewBindings.findChildViewById(rootView, id);
      if (marketIncrease == null) {
        break missingId;
      }

      id = R.id.coin_name;
      FakeBoldTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.coin_price_increase;
      TextView priceIncrease = ViewBindings.findChildViewById(rootView, id);
      if (priceIncrease == null) {
        break missingId;
      }

      return new CoinItemBinding(rootView, avatar, chainAvatar, count, marketIncrease, name,
          priceIncrease);
    }
    // id still holds the last id tried, so the message names the first missing view. For example,
    // if coin_avatar is found but coin_chain_avatar is not, the message names coin_chain_avatar
    // and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
