/*
 * Wraps the views of the part_wallet_fragment_header layout behind typed final fields. The
 * layout's root is the ConstraintLayout from com.soldelio.compat.orientation rather than the
 * androidx one. inflate always creates a detached root, optionally adds it to a parent, and binds
 * against that root, so getRoot returns the inflated view. bind first resolves each required child
 * by id in a fixed order, then casts the given view to that ConstraintLayout. A missing child
 * throws, naming its id. The single-argument inflate inflates with no parent and no attachment.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.compat.orientation.ConstraintLayout;
import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;

public final class WalletFragmentHeaderBinding implements ViewBinding {
  /**
   * Declared as the compat ConstraintLayout so getRoot can return it without callers casting; bind
   * performs the one cast needed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final ImageView button1;

  @NonNull
  public final ImageView button2;

  @NonNull
  public final ImageView button3;

  @NonNull
  public final TextView buttonName1;

  @NonNull
  public final TextView buttonName2;

  @NonNull
  public final TextView buttonName3;

  @NonNull
  public final Space space1;

  @NonNull
  public final ConstraintLayout walletBackupContainer;

  @NonNull
  public final ImageView walletBackupIcon;

  @NonNull
  public final TextView walletBackupTitle;

  @NonNull
  public final ConstraintLayout walletChainContainer;

  @NonNull
  public final ImageView walletChainIcon;

  @NonNull
  public final TextView walletChainName;

  @NonNull
  public final ImageView walletCopy;

  @NonNull
  public final FakeBoldTextView walletNumber;

  @NonNull
  public final TextView walletTitle;

  @NonNull
  public final ConstraintLayout walletTitleContainer;

  /**
   * Private, so instances come only from bind after all lookups succeed. A new child needs a
   * field, a parameter, an assignment and a lookup block.
   */
  private WalletFragmentHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier1, @NonNull Barrier barrier2, @NonNull ImageView button1,
      @NonNull ImageView button2, @NonNull ImageView button3, @NonNull TextView buttonName1,
      @NonNull TextView buttonName2, @NonNull TextView buttonName3, @NonNull Space space1,
      @NonNull ConstraintLayout walletBackupContainer, @NonNull ImageView walletBackupIcon,
      @NonNull TextView walletBackupTitle, @NonNull ConstraintLayout walletChainContainer,
      @NonNull ImageView walletChainIcon, @NonNull TextView walletChainName,
      @NonNull ImageView walletCopy, @NonNull FakeBoldTextView walletNumber,
      @NonNull TextView walletTitle, @NonNull ConstraintLayout walletTitleContainer) {
    this.rootView = rootView;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.buttonName1 = buttonName1;
    this.buttonName2 = buttonName2;
    this.buttonName3 = buttonName3;
    this.space1 = space1;
    this.walletBackupContainer = walletBackupContainer;
    this.walletBackupIcon = walletBackupIcon;
    this.walletBackupTitle = walletBackupTitle;
    this.walletChainContainer = walletChainContainer;
    this.walletChainIcon = walletChainIcon;
    this.walletChainName = walletChainName;
    this.walletCopy = walletCopy;
    this.walletNumber = walletNumber;
    this.walletTitle = walletTitle;
    this.walletTitleContainer = walletTitleContainer;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, which Java allows as a covariant
   * override.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletFragmentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater generates no LayoutParams for the XML root, and the caller
    // must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletFragmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent, if given, only supplies LayoutParams, and
    // attaching is done separately below so that the result is the inflated view rather than
    // parent.
    View root = inflater.inflate(R.layout.part_wallet_fragment_header, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the inflated root, not parent, keeps lookups inside this layout even when parent
    // already holds views with the same ids.
    return bind(root);
  }

  /**
   * rootView must contain the required children and must itself be the compat ConstraintLayout.
   * The type is checked only by the cast after all lookups pass, so a root of another class that
   * has every child fails with ClassCastException, not the missing-id error.
   */
  @NonNull
  public static WalletFragmentHeaderBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends the block and is reported by id.
    int id;
    missingId: {
      id = R.id.barrier_1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier_2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.button_1;
      ImageView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button_2;
      ImageView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button_3;
      ImageView button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button_name_1;
      TextView buttonName1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonName1 == null) {
        break missingId;
      }

      id = R.id.button_name_2;
      TextView buttonName2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonName2 == null) {
        break missingId;
      }

      id = R.id.button_name_3;
      TextView buttonName3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonName3 == null) {
        break missingId;
      }

      // space_1 is a plain Space but is still required; removing it from the layout makes bind
      // throw.
      id = R.id.space_1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.wallet_backup_container;
      // This lookup and the other container lookups expect the compat ConstraintLayout type, so a
      // view of another class under this id fails here with ClassCastException.
      ConstraintLayout walletBackupContainer = ViewBindings.findChildViewById(rootView, id);
      if (walletBackupContainer == null) {
        break missingId;
      }

      id = R.id.wallet_backup_icon;
      ImageView walletBackupIcon = ViewBindings.findChildViewById(rootView, id);
      if (walletBackupIcon == null) {
        break missingId;
      }

      id = R.id.wallet_backup_title;
      TextView walletBackupTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletBackupTitle == null) {
        break missingId;
      }

      id = R.id.wallet_chain_container;
      ConstraintLayout walletChainContainer = ViewBindings.findChildViewById(rootView, id);
      if (walletChainContainer == null) {
        break missingId;
      }

      id = R.id.wallet_chain_icon;
      ImageView walletChainIcon = ViewBindings.findChildViewById(rootView, id);
      if (walletChainIcon == null) {
        break missingId;
      }

      id = R.id.wallet_chain_name;
      TextView walletChainName = ViewBindings.findChildViewById(rootView, id);
      if (walletChainName == null) {
        break missingId;
      }

      id = R.id.wallet_copy;
      ImageView walletCopy = ViewBindings.findChildViewById(rootView, id);
      if (walletCopy == null) {
        break missingId;
      }

      id = R.id.wallet_number;
      // wallet_number must be a FakeBoldTextView; a plain TextView under this id would not satisfy
      // the assignment.
      FakeBoldTextView walletNumber = ViewBindings.findChildViewById(rootView, id);
      if (walletNumber == null) {
        break missingId;
      }

      id = R.id.wallet_title;
      TextView walletTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletTitle == null) {
        break missingId;
      }

      id = R.id.wallet_title_container;
      ConstraintLayout walletTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (walletTitleContainer == null) {
        break missingId;
      }

      // Every argument is non-null at this point, matching the constructor's annotations; only the
      // root's cast can still fail.
      return new WalletFragmentHeaderBinding((ConstraintLayout) rootView, barrier1, barrier2,
          button1, button2, button3, buttonName1, buttonName2, buttonName3, space1,
          walletBackupContainer, walletBackupIcon, walletBackupTitle, walletChainContainer,
          walletChainIcon, walletChainName, walletCopy, walletNumber, walletTitle,
          walletTitleContainer);
    }
    // For example, if wallet_copy is absent the message ends in ":id/wallet_copy". An earlier
    // missing id such as barrier_1 would be reported instead, because lookups stop at the first
    // failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
