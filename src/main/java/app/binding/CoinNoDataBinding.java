/*
 * Binds the two text views of view_coin_no_data to typed fields. inflate adds the layout's content
 * straight into the caller's parent and then binds that parent, so bind finds the views among the
 * parent's descendants and getRoot returns the parent itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class CoinNoDataBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final TextView coinDesc;

  @NonNull
  public final TextView coinName;

  private CoinNoDataBinding(@NonNull View root, @NonNull TextView coinDesc,
      @NonNull TextView coinName) {
    this.root = root;
    this.coinDesc = coinDesc;
    this.coinName = coinName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static CoinNoDataBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break leaves it naming the first
    // missing view; if coin_desc is found but coin_name is not, the message names coin_name.
    missingId: {
      id = R.id.coin_desc;
      TextView coinDesc = ViewBindings.findChildViewById(rootView, id);
      if (coinDesc == null) {
        break missingId;
      }

      id = R.id.coin_name;
      TextView coinName = ViewBindings.findChildViewById(rootView, id);
      if (coinName == null) {
        break missingId;
      }

      return new CoinNoDataBinding(rootView, coinDesc, coinName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CoinNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_coin_no_data, parent);
    return bind(parent);
  }
}
