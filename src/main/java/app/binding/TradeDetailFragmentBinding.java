/*
 * Provides typed references to the eleven required children of the fragment_trade_detail layout,
 * whose root must be an androidx ConstraintLayout. inflate creates the layout detached from the
 * parent, adds it only when asked, and passes the new root to bind. bind checks the ids in a fixed
 * order from btn_trade to webview_kline. It returns an immutable holder only when all are present;
 * otherwise it throws naming the first absent id. Unlike the merge-style bindings, the root here
 * is a view created by inflation, not the caller's parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public final class TradeDetailFragmentBinding implements ViewBinding {
  /**
   * Declared as the androidx ConstraintLayout so getRoot returns that type; bind casts the root to
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FakeBoldTextView btnTrade;

  @NonNull
  public final RoundImageView chainAvatar;

  @NonNull
  public final RoundConstraintLayout chainAvatarGroup;

  @NonNull
  public final RoundImageView coinAvatar;

  /**
   * Field names differ from their ids: backIcon, copyCoinIcon and favoriteIcon come from iv_back,
   * iv_copy_coin and iv_favorite, and address and coinName come from tv_address and tv_coin_name.
   */
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView copyCoinIcon;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView coinName;

  /**
   * Looked up like any other child; if webview_kline is present but not a WebView, the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final WebView klineWebView;

  private TradeDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FakeBoldTextView btnTrade, @NonNull RoundImageView chainAvatar,
      @NonNull RoundConstraintLayout chainAvatarGroup, @NonNull RoundImageView coinAvatar,
      @NonNull ImageView backIcon, @NonNull ImageView copyCoinIcon,
      @NonNull ImageView favoriteIcon, @NonNull View statusBar, @NonNull TextView address,
      @NonNull TextView coinName, @NonNull WebView klineWebView) {
    this.rootView = rootView;
    this.btnTrade = btnTrade;
    this.chainAvatar = chainAvatar;
    this.chainAvatarGroup = chainAvatarGroup;
    this.coinAvatar = coinAvatar;
    this.backIcon = backIcon;
    this.copyCoinIcon = copyCoinIcon;
    this.favoriteIcon = favoriteIcon;
    this.statusBar = statusBar;
    this.address = address;
    this.coinName = coinName;
    this.klineWebView = klineWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; a null parent is allowed as
    // long as attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_trade_detail, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeDetailFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btn_trade;
      FakeBoldTextView btnTrade = ViewBindings.findChildViewById(rootView, id);
      if (btnTrade == null) {
        break missingId;
      }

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

      id = R.id.iv_back;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_copy_coin;
      ImageView copyCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyCoinIcon == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.tv_coin_name;
      TextView coinName = ViewBindings.findChildViewById(rootView, id);
      if (coinName == null) {
        break missingId;
      }

      id = R.id.webview_kline;
      WebView klineWebView = ViewBindings.findChildViewById(rootView, id);
      if (klineWebView == null) {
        break missingId;
      }

      // The cast runs only after every child was found, so a root of the wrong type throws
      // ClassCastException rather than the missing-view error.
      return new TradeDetailFragmentBinding((ConstraintLayout) rootView, btnTrade, chainAvatar,
          chainAvatarGroup, coinAvatar, backIcon, copyCoinIcon, favoriteIcon, statusBar, address,
          coinName, klineWebView);
    }
    // The message names the id that failed last. For example, a layout with btn_trade and
    // chain_avatar but no chain_avatar_group reports chain_avatar_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
