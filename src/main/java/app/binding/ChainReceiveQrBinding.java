/*
 * Binds the fragment_chain_receive_qr layout, whose root is a ScrollView, and exposes twelve
 * required children. They are the chain logo and titles, the wallet address texts and background,
 * the QR container, the warning text and icon, and a Space and a Barrier. Both inflate overloads
 * end in bind, which looks up the children one by one in a fixed order and stops at the first
 * missing one. A binding therefore holds every view or is never created, and callers read the
 * fields directly afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ChainReceiveQrBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The Space and the Barrier carry no content, yet bind requires them like the rest, so removing
   * either id from the layout makes binding fail.
   */
  @NonNull
  public final Space barrierBottomSpace;

  @NonNull
  public final Barrier barrierBottomWallet;

  @NonNull
  public final TextView chainCoinNet;

  @NonNull
  public final ImageView chainLogo;

  @NonNull
  public final TextView chainTitle;

  @NonNull
  public final TextView walletAddress;

  @NonNull
  public final View walletAddressBg;

  @NonNull
  public final TextView walletAddressCopy;

  @NonNull
  public final TextView walletAddressTitle;

  /**
   * Held as a plain FrameLayout; this class adds nothing to it, so whatever appears there is put
   * in by the caller.
   */
  @NonNull
  public final FrameLayout walletQrRoot;

  @NonNull
  public final TextView walletWarnDes;

  @NonNull
  public final ImageView walletWarnIcon;

  private ChainReceiveQrBinding(@NonNull ScrollView rootView, @NonNull Space barrierBottomSpace,
      @NonNull Barrier barrierBottomWallet, @NonNull TextView chainCoinNet,
      @NonNull ImageView chainLogo, @NonNull TextView chainTitle, @NonNull TextView walletAddress,
      @NonNull View walletAddressBg, @NonNull TextView walletAddressCopy,
      @NonNull TextView walletAddressTitle, @NonNull FrameLayout walletQrRoot,
      @NonNull TextView walletWarnDes, @NonNull ImageView walletWarnIcon) {
    this.rootView = rootView;
    this.barrierBottomSpace = barrierBottomSpace;
    this.barrierBottomWallet = barrierBottomWallet;
    this.chainCoinNet = chainCoinNet;
    this.chainLogo = chainLogo;
    this.chainTitle = chainTitle;
    this.walletAddress = walletAddress;
    this.walletAddressBg = walletAddressBg;
    this.walletAddressCopy = walletAddressCopy;
    this.walletAddressTitle = walletAddressTitle;
    this.walletQrRoot = walletQrRoot;
    this.walletWarnDes = walletWarnDes;
    this.walletWarnIcon = walletWarnIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChainReceiveQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container and nothing is attached;
    // the caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChainReceiveQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the ScrollView itself rather than parent. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_chain_receive_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChainReceiveQrBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id set to the failing one. With
    // the first nine views present and wallet_qr_root absent, the exception names wallet_qr_root
    // and the later ids are never searched. findChildViewById searches the children of rootView,
    // so the root's own id does not count.
    missingId: {
      id = R.id.barrier_bottom_space;
      Space barrierBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomSpace == null) {
        break missingId;
      }

      id = R.id.barrier_bottom_wallet;
      Barrier barrierBottomWallet = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottomWallet == null) {
        break missingId;
      }

      id = R.id.chain_coin_net;
      TextView chainCoinNet = ViewBindings.findChildViewById(rootView, id);
      if (chainCoinNet == null) {
        break missingId;
      }

      id = R.id.chain_logo;
      ImageView chainLogo = ViewBindings.findChildViewById(rootView, id);
      if (chainLogo == null) {
        break missingId;
      }

      id = R.id.chain_title;
      TextView chainTitle = ViewBindings.findChildViewById(rootView, id);
      if (chainTitle == null) {
        break missingId;
      }

      id = R.id.wallet_address;
      TextView walletAddress = ViewBindings.findChildViewById(rootView, id);
      if (walletAddress == null) {
        break missingId;
      }

      id = R.id.wallet_address_bg;
      View walletAddressBg = ViewBindings.findChildViewById(rootView, id);
      if (walletAddressBg == null) {
        break missingId;
      }

      id = R.id.wallet_address_copy;
      TextView walletAddressCopy = ViewBindings.findChildViewById(rootView, id);
      if (walletAddressCopy == null) {
        break missingId;
      }

      id = R.id.wallet_address_title;
      TextView walletAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletAddressTitle == null) {
        break missingId;
      }

      id = R.id.wallet_qr_root;
      FrameLayout walletQrRoot = ViewBindings.findChildViewById(rootView, id);
      if (walletQrRoot == null) {
        break missingId;
      }

      id = R.id.wallet_warn_des;
      TextView walletWarnDes = ViewBindings.findChildViewById(rootView, id);
      if (walletWarnDes == null) {
        break missingId;
      }

      id = R.id.wallet_warn_icon;
      ImageView walletWarnIcon = ViewBindings.findChildViewById(rootView, id);
      if (walletWarnIcon == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; any other root type throws
      // ClassCastException even after all twelve lookups succeed.
      return new ChainReceiveQrBinding((ScrollView) rootView, barrierBottomSpace,
          barrierBottomWallet, chainCoinNet, chainLogo, chainTitle, walletAddress, walletAddressBg,
          walletAddressCopy, walletAddressTitle, walletQrRoot, walletWarnDes, walletWarnIcon);
    }
    // getResourceName turns the int id into a readable name for the message. This runs only on
    // failure, so a successful bind does no name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
