package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;
import com.soldelio.home.wallet.view.CoinSendResultItemView;

import org.telegram.messenger.R;

/**
 * A view binding class for the layout {@link R.layout#fragment_coin_send_sure}
 */
public final class CoinSendSureBinding implements ViewBinding {

  /**
   * The root view where this binding is bound to.
   */
  private final LinearLayout rootView;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView cancel;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final CoinSendResultItemView item1;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final CoinSendResultItemView item2;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final CoinSendResultItemView item3;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final View itemBackground;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView send;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ImageView sendLogo;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FakeBoldTextView sendTitle;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FakeBoldTextView sendValue;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView sendValueCoin;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final Space space;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no argument is ever
   * null here.
   */
  private CoinSendSureBinding(final LinearLayout rootView, final TextView cancel,
      final CoinSendResultItemView item1, final CoinSendResultItemView item2,
      final CoinSendResultItemView item3, final View itemBackground, final TextView send,
      final ImageView sendLogo, final FakeBoldTextView sendTitle,
      final FakeBoldTextView sendValue, final TextView sendValueCoin, final Space space) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.itemBackground = itemBackground;
    this.send = send;
    this.sendLogo = sendLogo;
    this.sendTitle = sendTitle;
    this.sendValue = sendValue;
    this.sendValueCoin = sendValueCoin;
    this.space = space;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinSendSureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes get no layout params from a container, so
    // the caller must supply them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinSendSureBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding by hand makes the root the inflated layout rather than
    // the parent. A non-null parent still supplies layout params for it.
    final View root = inflater.inflate(R.layout.fragment_coin_send_sure, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinSendSureBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // A break leaves id set to the first view not found. The return inside the block is the only
    // way out on success.
    missingId: {
      id = R.id.cancel;
      // findChildViewById is generic, so the cast to the declared type happens on assignment. A
      // view of another type throws ClassCastException instead of being reported missing.
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.item1;
      CoinSendResultItemView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      CoinSendResultItemView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      CoinSendResultItemView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      // The field itemBackground comes from the id item_bg, so renaming one does not rename the
      // other.
      id = R.id.item_bg;
      View itemBackground = ViewBindings.findChildViewById(rootView, id);
      if (itemBackground == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.send_logo;
      ImageView sendLogo = ViewBindings.findChildViewById(rootView, id);
      if (sendLogo == null) {
        break missingId;
      }

      id = R.id.send_title;
      FakeBoldTextView sendTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendTitle == null) {
        break missingId;
      }

      id = R.id.send_value;
      FakeBoldTextView sendValue = ViewBindings.findChildViewById(rootView, id);
      if (sendValue == null) {
        break missingId;
      }

      id = R.id.send_value_coin;
      TextView sendValueCoin = ViewBindings.findChildViewById(rootView, id);
      if (sendValueCoin == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new CoinSendSureBinding((LinearLayout) rootView, cancel, item1, item2, item3,
          itemBackground, send, sendLogo, sendTitle, sendValue, sendValueCoin, space);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
