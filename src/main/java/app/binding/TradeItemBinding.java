/*
 * Binds the item_trade layout, a ConstraintLayout row holding a coin avatar, a chain avatar inside
 * its own group, and a symbol, price, value and percentage. inflate produces the row and passes
 * its root to bind. bind resolves all seven children in a fixed order, so an instance exists only
 * when every one was found. Callers then fill the views through the public fields.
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
import com.soldelio.home.trade.view.roundview.RoundConstraintLayout;
import com.soldelio.home.trade.view.roundview.RoundImageView;

import org.telegram.messenger.R;

public final class TradeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * chainAvatar and chainAvatarGroup are each found by id from the row root, not through one
   * another, so each must carry its own id in the layout.
   */
  @NonNull
  public final RoundImageView chainAvatar;

  @NonNull
  public final RoundConstraintLayout chainAvatarGroup;

  @NonNull
  public final RoundImageView coinAvatar;

  /**
   * These fields drop the tv_ prefix of their ids: percentage, price, symbol and value come from
   * tv_percentage, tv_price, tv_symbol and tv_value.
   */
  @NonNull
  public final TextView percentage;

  @NonNull
  public final FakeBoldTextView price;

  @NonNull
  public final FakeBoldTextView symbol;

  @NonNull
  public final TextView value;

  private TradeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView chainAvatar, @NonNull RoundConstraintLayout chainAvatarGroup,
      @NonNull RoundImageView coinAvatar, @NonNull TextView percentage,
      @NonNull FakeBoldTextView price, @NonNull FakeBoldTextView symbol, @NonNull TextView value) {
    this.rootView = rootView;
    this.chainAvatar = chainAvatar;
    this.chainAvatarGroup = chainAvatarGroup;
    this.coinAvatar = coinAvatar;
    this.percentage = percentage;
    this.price = price;
    this.symbol = symbol;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row's own root for bind. When attachToParent is true, parent is
    // required, because addView is called on it.
    View root = inflater.inflate(R.layout.item_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failing lookup. For example, with both avatars and the group
    // present but tv_percentage missing, the message names tv_percentage, and tv_price onward are
    // never searched.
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

      id = R.id.tv_value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast to ConstraintLayout means a differently rooted view fails with ClassCastException
      // even after all lookups pass.
      return new TradeItemBinding((ConstraintLayout) rootView, chainAvatar, chainAvatarGroup,
          coinAvatar, percentage, price, symbol, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
