/*
 * Binds the fragment_qr_code_login_loading layout: a ConstraintLayout root with two
 * ConstraintLayout groups whose ids name loading and time-out, plus an icon, two text views, a
 * RingLoadingView and a StopLoadingView. inflate builds the tree using the parent's layout params,
 * optionally attaches it, then calls bind, which resolves all seven ids in order and wraps them
 * with the root. Each field is final and set once in the private constructor, so a binding always
 * refers to the single tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.login.view.RingLoadingView;
import com.soldelio.login.view.StopLoadingView;

import org.telegram.messenger.R;

public final class QrCodeLoginLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the id group_loading; timeOutGroup likewise comes from group_time_out, so field
   * names and ids do not match word for word.
   */
  @NonNull
  public final ConstraintLayout loadingGroup;

  @NonNull
  public final ConstraintLayout timeOutGroup;

  /**
   * Bound from the id icon_login_time_out.
   */
  @NonNull
  public final ImageView timeOutIcon;

  /**
   * Bound from the id loading_in, not from an id matching the field name.
   */
  @NonNull
  public final TextView loadingText;

  @NonNull
  public final RingLoadingView loadingProgress;

  /**
   * Bound from the id stopLoading, the only camel-case id among these lookups.
   */
  @NonNull
  public final StopLoadingView stopLoading;

  @NonNull
  public final TextView timeOutTips;

  private QrCodeLoginLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loadingGroup, @NonNull ConstraintLayout timeOutGroup,
      @NonNull ImageView timeOutIcon, @NonNull TextView loadingText,
      @NonNull RingLoadingView loadingProgress, @NonNull StopLoadingView stopLoading,
      @NonNull TextView timeOutTips) {
    this.rootView = rootView;
    this.loadingGroup = loadingGroup;
    this.timeOutGroup = timeOutGroup;
    this.timeOutIcon = timeOutIcon;
    this.loadingText = loadingText;
    this.loadingProgress = loadingProgress;
    this.stopLoading = stopLoading;
    this.timeOutTips = timeOutTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeLoginLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent may be null only when attachToParent is false, because the attach step calls addView
    // on it.
    View root = inflater.inflate(R.layout.fragment_qr_code_login_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeLoginLoadingBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view, leaving its id in `id`.
    int id;
    // If only time_out_tips is missing, the first six lookups succeed, id ends as time_out_tips,
    // and the exception names that resource.
    missingId: {
      id = R.id.group_loading;
      ConstraintLayout loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.group_time_out;
      ConstraintLayout timeOutGroup = ViewBindings.findChildViewById(rootView, id);
      if (timeOutGroup == null) {
        break missingId;
      }

      id = R.id.icon_login_time_out;
      ImageView timeOutIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeOutIcon == null) {
        break missingId;
      }

      id = R.id.loading_in;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      RingLoadingView loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.stopLoading;
      StopLoadingView stopLoading = ViewBindings.findChildViewById(rootView, id);
      if (stopLoading == null) {
        break missingId;
      }

      id = R.id.time_out_tips;
      TextView timeOutTips = ViewBindings.findChildViewById(rootView, id);
      if (timeOutTips == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws after every child was found.
      return new QrCodeLoginLoadingBinding((ConstraintLayout) rootView, loadingGroup, timeOutGroup,
          timeOutIcon, loadingText, loadingProgress, stopLoading, timeOutTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
