/*
 * Binds a trade search result row whose root is a ConstraintLayout. The row contains chain and
 * coin avatars, a favorite icon, and text for address, liquidity, percentage, price and symbol.
 * The one inflate method builds the row unattached, optionally adds it to a parent, and then calls
 * bind. bind finds nine ids in a fixed order and throws on the first absent one. Only after all
 * are found does it cast the root and construct the binding.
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
import com.soldelio.home.trade.view.roundview.RoundConstraintLayout;
import com.soldelio.home.trade.view.roundview.RoundImageView;

import org.telegram.messenger.R;

public final class TradeSearchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView chainAvatar;

  @NonNull
  public final RoundConstraintLayout chainAvatarGroup;

  @NonNull
  public final RoundImageView coinAvatar;

  /**
   * favorite, address, liquidity, percentage, price and symbol are bound to ids carrying iv_ or
   * tv_ prefixes, for example R.id.iv_favorite and R.id.tv_price, so searching the layout by field
   * name will not find them.
   */
  @NonNull
  public final ImageView favorite;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView liquidity;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final FakeBoldTextView price;

  @NonNull
  public final FakeBoldTextView symbol;

  private TradeSearchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView chainAvatar, @NonNull RoundConstraintLayout chainAvatarGroup,
      @NonNull RoundImageView coinAvatar, @NonNull ImageView favorite, @NonNull TextView address,
      @NonNull TextView liquidity, @NonNull TextView percentage,
      @NonNull FakeBoldTextView price, @NonNull FakeBoldTextView symbol) {
    this.rootView = rootView;
    this.chainAvatar = chainAvatar;
    this.chainAvatarGroup = chainAvatarGroup;
    this.coinAvatar = coinAvatar;
    this.favorite = favorite;
    this.address = address;
    this.liquidity = liquidity;
    this.percentage = percentage;
    this.price = price;
    this.symbol = symbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row's own root; the parent, which may be null,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_trade_search, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeSearchItemBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the id about to be searched. A break from this labeled
    // block therefore leaves the first missing id for the message below.
    missingId: {
      id = R.id.chain_avatar;
      RoundImageView chainAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chainAvatar == null) {
        break missingId;
      }

      id = R.id.chain_avatar_group;
      RoundConstraintLayout chainAvatarGroup = ViewBindings.findChildViewById(rootView, id);
      if (chainAvatarGroup == null) {
        break missingId;
      }

      id = R.id.coin_avatar;
      RoundImageView coinAvatar = ViewBindings.findChildViewById(rootView, id);
      if (coinAvatar == null) {
        break missingId;
      }

      // The lookup uses R.id.iv_favorite even though the field is named favorite.
      id = R.id.iv_favorite;
      ImageView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.tv_liquidity;
      TextView liquidity = ViewBindings.findChildViewById(rootView, id);
      if (liquidity == null) {
        break missingId;
      }

      id = R.id.tv_percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.tv_price;
      FakeBoldTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      FakeBoldTextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all nine lookups succeed, so a root of
      // another type throws ClassCastException here.
      return new TradeSearchItemBinding((ConstraintLayout) rootView, chainAvatar, chainAvatarGroup,
          coinAvatar, favorite, address, liquidity, percentage, price, symbol);
    }
    // getResourceName turns the stored id into a name. For example, a missing price view is
    // reported by the resource name of R.id.tv_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
