/*
 * Binds the view_loading_footer layout, a FrameLayout root holding a LottieAnimationView and a
 * title TextView, so callers reach both through typed fields. inflate always takes a parent and an
 * attach flag, and then delegates to bind, which checks both ids before building the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.telegram.messenger.R;

public final class LoadingFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView loadingAnim;

  @NonNull
  public final TextView loadingTitle;

  private LoadingFooterBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView loadingAnim, @NonNull TextView loadingTitle) {
    this.rootView = rootView;
    this.loadingAnim = loadingAnim;
    this.loadingTitle = loadingTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; the view is attached afterward only when asked, and
    // in that case parent must not be null.
    View root = inflater.inflate(R.layout.view_loading_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingFooterBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view, leaving its id in `id`.
    int id;
    // loading_anim is looked up first, so if neither child exists the message names loading_anim.
    missingId: {
      id = R.id.loading_anim;
      LottieAnimationView loadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnim == null) {
        break missingId;
      }

      id = R.id.loading_title;
      TextView loadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingTitle == null) {
        break missingId;
      }

      // The root given to bind must be a FrameLayout, or this cast fails even though both children
      // were found.
      return new LoadingFooterBinding((FrameLayout) rootView, loadingAnim, loadingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
