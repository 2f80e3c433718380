/*
 * Gives typed access to the eleven required child views of the fragment_coin_send layout, whose
 * root must be a LinearLayout. The one-argument inflate delegates to the three-argument form with
 * no parent. That form inflates detached, adds the root to the parent only when asked, and hands
 * the root to bind. bind resolves each id in a fixed order and either returns a fully populated,
 * immutable holder or throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.compat.orientation.ConstraintLayout;
import com.soldelio.home.wallet.view.PasswordFullConstraintLayout;
import com.soldelio.home.wallet.view.SenderInputView;

import org.telegram.messenger.R;

public final class CoinSendFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SenderInputView address;

  /**
   * Found under R.id.coin_count, the same id the view_coin binding uses for a FakeBoldTextView;
   * here the lookup is typed as SenderInputView, so a view of another class fails the typed
   * assignment in bind.
   */
  @NonNull
  public final SenderInputView count;

  @NonNull
  public final SenderInputView select;

  @NonNull
  public final PasswordFullConstraintLayout contentRoot;

  @NonNull
  public final ScrollView contentScrollRoot;

  @NonNull
  public final LinearLayout keyboardRoot;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView title;

  /**
   * This is the project's orientation ConstraintLayout, not the androidx class; a title_container
   * that is not of this type fails the typed assignment in bind with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout titleContainer;

  @NonNull
  public final ImageView titleLogo;

  private CoinSendFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull SenderInputView address, @NonNull SenderInputView count,
      @NonNull SenderInputView select, @NonNull PasswordFullConstraintLayout contentRoot,
      @NonNull ScrollView contentScrollRoot, @NonNull LinearLayout keyboardRoot,
      @NonNull Space space, @NonNull TextView sure, @NonNull TextView title,
      @NonNull ConstraintLayout titleContainer, @NonNull ImageView titleLogo) {
    this.rootView = rootView;
    this.address = address;
    this.count = count;
    this.select = select;
    this.contentRoot = contentRoot;
    this.contentScrollRoot = contentScrollRoot;
    this.keyboardRoot = keyboardRoot;
    this.space = space;
    this.sure = sure;
    this.title = title;
    this.titleContainer = titleContainer;
    this.titleLogo = titleLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinSendFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root gets no layout params from a parent
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinSendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attaching is done
    // explicitly below, which lets the method bind the new root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_coin_send, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinSendFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.coin_address;
      SenderInputView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.coin_count;
      SenderInputView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.coin_select;
      SenderInputView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.content_root;
      PasswordFullConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.content_scroll_root;
      ScrollView contentScrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollRoot == null) {
        break missingId;
      }

      id = R.id.keyboard_root;
      LinearLayout keyboardRoot = ViewBindings.findChildViewById(rootView, id);
      if (keyboardRoot == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.title_logo;
      ImageView titleLogo = ViewBindings.findChildViewById(rootView, id);
      if (titleLogo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all children were already found.
      return new CoinSendFragmentBinding((LinearLayout) rootView, address, count, select,
          contentRoot, contentScrollRoot, keyboardRoot, space, sure, title, titleContainer,
          titleLogo);
    }
    // Because id is reassigned before each lookup, it names the first view found missing. For
    // example, a layout that has the three coin_* views but lacks content_root reports
    // content_root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
