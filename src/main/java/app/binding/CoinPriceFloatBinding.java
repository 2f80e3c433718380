/*
 * Wraps the views of the view_coin_price_float layout so callers reach each child through a typed
 * field instead of repeated id lookups. inflate adds the layout's views directly into a parent
 * supplied by the caller, then hands that parent to bind, so the parent itself becomes the
 * binding's root. bind resolves each child by id in a fixed order and builds the binding only once
 * all of them exist; otherwise it throws, naming the first id it could not find. All fields are
 * final and set once in the constructor, so a binding keeps referring to the same view objects for
 * its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.chat.coin.view.AnimCompatLineChatsView;
import com.soldelio.chat.coin.view.GridBackgroundView;

import org.telegram.messenger.R;
import org.telegram.ui.Components.BackupImageView;

public final class CoinPriceFloatBinding implements ViewBinding {
  /**
   * The view that bind was given, returned unchanged by getRoot. After inflate this is the
   * caller's parent, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BackupImageView coinAvatar;

  @NonNull
  public final Barrier coinAvatarBarrier;

  @NonNull
  public final AnimCompatLineChatsView coinCharts;

  @NonNull
  public final GridBackgroundView coinChartsContainer;

  @NonNull
  public final ImageView coinCopy;

  @NonNull
  public final TextView coinDesc;

  @NonNull
  public final FrameLayout coinGoto;

  @NonNull
  public final ImageView coinGotoIcon;

  @NonNull
  public final TextView coinGotoText;

  @NonNull
  public final TextView coinMarketPrice;

  @NonNull
  public final TextView coinMarketPriceTitle;

  @NonNull
  public final TextView coinMarketRange;

  @NonNull
  public final Barrier coinMarketTitleBarrier;

  @NonNull
  public final TextView coinMarketValue;

  @NonNull
  public final TextView coinMarketValueTitle;

  @NonNull
  public final TextView coinName;

  @NonNull
  public final FrameLayout coinTag;

  @NonNull
  public final BackupImageView coinTagImage;

  @NonNull
  public final ImageView klineArrow;

  @NonNull
  public final TextView klineDes;

  @NonNull
  public final LinearLayout klineRoot;

  @NonNull
  public final ImageView shillingArrow;

  @NonNull
  public final LinearLayout shillingRoot;

  @NonNull
  public final TextView shillingText;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   * Adding a child needs a field, a parameter and an assignment here, plus a lookup block in bind.
   */
  private CoinPriceFloatBinding(@NonNull View rootView, @NonNull BackupImageView coinAvatar,
      @NonNull Barrier coinAvatarBarrier, @NonNull AnimCompatLineChatsView coinCharts,
      @NonNull GridBackgroundView coinChartsContainer, @NonNull ImageView coinCopy,
      @NonNull TextView coinDesc, @NonNull FrameLayout coinGoto, @NonNull ImageView coinGotoIcon,
      @NonNull TextView coinGotoText, @NonNull TextView coinMarketPrice,
      @NonNull TextView coinMarketPriceTitle, @NonNull TextView coinMarketRange,
      @NonNull Barrier coinMarketTitleBarrier, @NonNull TextView coinMarketValue,
      @NonNull TextView coinMarketValueTitle, @NonNull TextView coinName,
      @NonNull FrameLayout coinTag, @NonNull BackupImageView coinTagImage,
      @NonNull ImageView klineArrow, @NonNull TextView klineDes, @NonNull LinearLayout klineRoot,
      @NonNull ImageView shillingArrow, @NonNull LinearLayout shillingRoot,
      @NonNull TextView shillingText) {
    this.rootView = rootView;
    this.coinAvatar = coinAvatar;
    this.coinAvatarBarrier = coinAvatarBarrier;
    this.coinCharts = coinCharts;
    this.coinChartsContainer = coinChartsContainer;
    this.coinCopy = coinCopy;
    this.coinDesc = coinDesc;
    this.coinGoto = coinGoto;
    this.coinGotoIcon = coinGotoIcon;
    this.coinGotoText = coinGotoText;
    this.coinMarketPrice = coinMarketPrice;
    this.coinMarketPriceTitle = coinMarketPriceTitle;
    this.coinMarketRange = coinMarketRange;
    this.coinMarketTitleBarrier = coinMarketTitleBarrier;
    this.coinMarketValue = coinMarketValue;
    this.coinMarketValueTitle = coinMarketValueTitle;
    this.coinName = coinName;
    this.coinTag = coinTag;
    this.coinTagImage = coinTagImage;
    this.klineArrow = klineArrow;
    this.klineDes = klineDes;
    this.klineRoot = klineRoot;
    this.shillingArrow = shillingArrow;
    this.shillingRoot = shillingRoot;
    this.shillingText = shillingText;
  }

  /**
   * After inflate this is the parent ViewGroup, which may also hold children that are not part of
   * this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent because the layout's views are added straight into it and the binding is
   * built over that parent. No method here inflates the layout detached.
   */
  @NonNull
  public static CoinPriceFloatBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so a null parent is rejected here explicitly, with the
    // message "parent", before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent. Its
    // return value is not needed because the lookups run against parent.
    inflater.inflate(R.layout.view_coin_price_float, parent);
    // bind searches beneath parent, so if parent already held views with the same ids, those
    // earlier views may be found instead of the new ones.
    return bind(parent);
  }

  /**
   * Accepts any view that contains all the required children with the expected classes. The result
   * wraps rootView itself, not a copy.
   */
  @NonNull
  public static CoinPriceFloatBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends the block and is reported by id.
    int id;
    // id is declared outside this labeled block so that, after a break, it still holds the id
    // whose lookup returned null.
    missingId: {
      id = R.id.coin_avatar;
      // findChildViewById is generic, so the declared variable type is the check: a view of an
      // unrelated class under this id fails with ClassCastException at this assignment rather than
      // yielding null.
      BackupImageView coinAvatar = ViewBindings.findChildViewById(rootView, id);
      if (coinAvatar == null) {
        break missingId;
      }

      id = R.id.coin_avatar_barrier;
      Barrier coinAvatarBarrier = ViewBindings.findChildViewById(rootView, id);
      if (coinAvatarBarrier == null) {
        break missingId;
      }

      id = R.id.coin_charts;
      AnimCompatLineChatsView coinCharts = ViewBindings.findChildViewById(rootView, id);
      if (coinCharts == null) {
        break missingId;
      }

      id = R.id.coin_charts_container;
      GridBackgroundView coinChartsContainer = ViewBindings.findChildViewById(rootView, id);
      if (coinChartsContainer == null) {
        break missingId;
      }

      id = R.id.coin_copy;
      ImageView coinCopy = ViewBindings.findChildViewById(rootView, id);
      if (coinCopy == null) {
        break missingId;
      }

      id = R.id.coin_desc;
      TextView coinDesc = ViewBindings.findChildViewById(rootView, id);
      if (coinDesc == null) {
        break missingId;
      }

      id = R.id.coin_goto;
      FrameLayout coinGoto = ViewBindings.findChildViewById(rootView, id);
      if (coinGoto == null) {
        break missingId;
      }

      id = R.id.coin_goto_icon;
      ImageView coinGotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinGotoIcon == null) {
        break missingId;
      }

      id = R.id.coin_goto_text;
      TextView coinGotoText = ViewBindings.findChildViewById(rootView, id);
      if (coinGotoText == null) {
        break missingId;
      }

      id = R.id.coin_market_price;
      TextView coinMarketPrice = ViewBindings.findChildViewById(rootView, id);
      if (coinMarketPrice == null) {
        break missingId;
      }

      id = R.id.coin_market_price_title;
      TextView coinMarketPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (coinMarketPriceTitle == null) {
        break missingId;
      }

      id = R.id.coin_market_range;
      TextView coinMarketRange = ViewBindings.findChildViewById(rootView, id);
      if (coinMarketRange == null) {
        break missingId;
      }

      id = R.id.coin_market_title_barrier;
      Barrier coinMarketTitleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (coinMarketTitleBarrier == null) {
        break missingId;
      }

      id = R.id.coin_market_value;
      TextView coinMarketValue = ViewBindings.findChildViewById(rootView, id);
      if (coinMarketValue == null) {
        break missingId;
      }

      id = R.id.coin_market_value_title;
      TextView coinMarketValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (coinMarketValueTitle == null) {
        break missingId;
      }

      id = R.id.coin_name;
      TextView coinName = ViewBindings.findChildViewById(rootView, id);
      if (coinName == null) {
        break missingId;
      }

      // Lookups stop at the first null. If both coin_tag and kline_arrow were absent, only
      // coin_tag would be reported, so reordering these blocks changes which id appears in the
      // error.
      id = R.id.coin_tag;
      FrameLayout coinTag = ViewBindings.findChildViewById(rootView, id);
      if (coinTag == null) {
        break missingId;
      }

      id = R.id.coin_tag_image;
      BackupImageView coinTagImage = ViewBindings.findChildViewById(rootView, id);
      if (coinTagImage == null) {
        break missingId;
      }

      id = R.id.kline_arrow;
      ImageView klineArrow = ViewBindings.findChildViewById(rootView, id);
      if (klineArrow == null) {
        break missingId;
      }

      id = R.id.kline_des;
      TextView klineDes = ViewBindings.findChildViewById(rootView, id);
      if (klineDes == null) {
        break missingId;
      }

      id = R.id.kline_root;
      LinearLayout klineRoot = ViewBindings.findChildViewById(rootView, id);
      if (klineRoot == null) {
        break missingId;
      }

      id = R.id.shilling_arrow;
      ImageView shillingArrow = ViewBindings.findChildViewById(rootView, id);
      if (shillingArrow == null) {
        break missingId;
      }

      id = R.id.shilling_root;
      LinearLayout shillingRoot = ViewBindings.findChildViewById(rootView, id);
      if (shillingRoot == null) {
        break missingId;
      }

      id = R.id.shilling_text;
      TextView shillingText = ViewBindings.findChildViewById(rootView, id);
      if (shillingText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each argument meets the constructor's
      // non-null requirement.
      return new CoinPriceFloatBinding(rootView, coinAvatar, coinAvatarBarrier, coinCharts,
          coinChartsContainer, coinCopy, coinDesc, coinGoto, coinGotoIcon, coinGotoText,
          coinMarketPrice, coinMarketPriceTitle, coinMarketRange, coinMarketTitleBarrier,
          coinMarketValue, coinMarketValueTitle, coinName, coinTag, coinTagImage, klineArrow,
          klineDes, klineRoot, shillingArrow, shillingRoot, shillingText);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, an
    // absent coin_charts yields a message ending in ":id/coin_charts".
    String missingId = rootView.getResources().getResourceName(id);
    // This is the same exception type that a null parent produces in inflate; only the message
    // tells the two cases apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
