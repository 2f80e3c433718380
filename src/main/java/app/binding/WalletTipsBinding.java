/*
 * Binds fragment_wallet_tips, a LinearLayout root with a top icon, a square tips icon, a bold
 * title and three text views, to typed fields. The no-parent inflate delegates to the
 * three-argument one. That method always inflates detached, adds the result to parent only on
 * request and passes it to bind. bind resolves six IDs in turn and returns the binding only once
 * all are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;
import com.soldelio.home.wallet.view.TipsSquareImageView;

import org.telegram.messenger.R;

public final class WalletTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView gotoSetting;

  @NonNull
  public final TextView otherDes;

  @NonNull
  public final TextView tipsDes;

  @NonNull
  public final TipsSquareImageView tipsIcon;

  @NonNull
  public final FakeBoldTextView tipsTitle;

  @NonNull
  public final ImageView tipsTopIcon;

  private WalletTipsBinding(@NonNull LinearLayout root, @NonNull TextView gotoSetting,
      @NonNull TextView otherDes, @NonNull TextView tipsDes, @NonNull TipsSquareImageView tipsIcon,
      @NonNull FakeBoldTextView tipsTitle, @NonNull ImageView tipsTopIcon) {
    this.root = root;
    this.gotoSetting = gotoSetting;
    this.otherDes = otherDes;
    this.tipsDes = tipsDes;
    this.tipsIcon = tipsIcon;
    this.tipsTitle = tipsTitle;
    this.tipsTopIcon = tipsTopIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WalletTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params from, and
    // attachToParent false keeps the addView step from running.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for root
    // from parent without adding it, so the later addView uses those params.
    View root = inflater.inflate(R.layout.fragment_wallet_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletTipsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its ID into id, so a null breaks out with id naming that view; if
    // goto_setting, other_des and tips_des resolve but tips_icon does not, the message ends in
    // tips_icon's resource name.
    missingId: {
      id = R.id.goto_setting;
      TextView gotoSetting = ViewBindings.findChildViewById(rootView, id);
      if (gotoSetting == null) {
        break missingId;
      }

      id = R.id.other_des;
      TextView otherDes = ViewBindings.findChildViewById(rootView, id);
      if (otherDes == null) {
        break missingId;
      }

      id = R.id.tips_des;
      TextView tipsDes = ViewBindings.findChildViewById(rootView, id);
      if (tipsDes == null) {
        break missingId;
      }

      id = R.id.tips_icon;
      TipsSquareImageView tipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipsIcon == null) {
        break missingId;
      }

      id = R.id.tips_title;
      FakeBoldTextView tipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipsTitle == null) {
        break missingId;
      }

      id = R.id.tips_top_icon;
      ImageView tipsTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipsTopIcon == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a LinearLayout.
      return new WalletTipsBinding((LinearLayout) rootView, gotoSetting, otherDes, tipsDes,
          tipsIcon, tipsTitle, tipsTopIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
