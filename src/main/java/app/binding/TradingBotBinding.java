/*
 * Gives typed access to a TextView, a BackupImageView and a FakeBoldTextView inside
 * view_trading_bot. inflate places the layout's views directly into a required parent and binds
 * that parent, so getRoot returns the caller's container. bind looks up three required IDs in
 * order and throws for the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;
import org.telegram.ui.Components.BackupImageView;

public final class TradingBotBinding implements ViewBinding {
  private final View rootView;

  public final TextView tradingBotDesc;

  public final BackupImageView tradingBotIcon;

  public final FakeBoldTextView tradingBotName;

  private TradingBotBinding(View rootView, TextView tradingBotDesc, BackupImageView tradingBotIcon,
      FakeBoldTextView tradingBotName) {
    this.rootView = rootView;
    this.tradingBotDesc = tradingBotDesc;
    this.tradingBotIcon = tradingBotIcon;
    this.tradingBotName = tradingBotName;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TradingBotBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, since @NonNull is not enforced at run time; a null parent fails here
    // instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_trading_bot, parent);
    return bind(parent);
  }

  @NonNull
  public static TradingBotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.trading_bot_desc;
      TextView tradingBotDesc = ViewBindings.findChildViewById(rootView, id);
      if (tradingBotDesc == null) {
        break missingId;
      }

      id = R.id.trading_bot_icon;
      // A view with this ID but of a class other than BackupImageView raises ClassCastException at
      // this assignment.
      BackupImageView tradingBotIcon = ViewBindings.findChildViewById(rootView, id);
      if (tradingBotIcon == null) {
        break missingId;
      }

      id = R.id.trading_bot_name;
      FakeBoldTextView tradingBotName = ViewBindings.findChildViewById(rootView, id);
      if (tradingBotName == null) {
        break missingId;
      }

      return new TradingBotBinding(rootView, tradingBotDesc, tradingBotIcon, tradingBotName);
    }
    // Reached only via a break; e.g. if the first two views exist but the third does not, id still
    // holds R.id.trading_bot_name, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
