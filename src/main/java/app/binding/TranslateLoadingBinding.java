/*
 * Binds the close button, description text and Lottie icon of the view_translate_loading layout
 * after merging it into a caller's parent. inflate attaches the layout to the parent and then
 * binds the parent, so the parent becomes the root returned by getRoot. bind resolves
 * translate_close, translate_loading_des and translate_loading_icon in that order and throws a
 * NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.telegram.messenger.R;

public final class TranslateLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView description;

  /**
   * Typed as LottieAnimationView; a translate_loading_icon of another class fails the typed
   * assignment in bind.
   */
  @NonNull
  public final LottieAnimationView icon;

  private TranslateLoadingBinding(@NonNull View rootView, @NonNull ImageView close,
      @NonNull TextView description, @NonNull LottieAnimationView icon) {
    this.rootView = rootView;
    this.close = close;
    this.description = description;
    this.icon = icon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslateLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected explicitly, since the @NonNull annotation does not stop a null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_translate_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static TranslateLoadingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.translate_close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.translate_loading_des;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.translate_loading_icon;
      LottieAnimationView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new TranslateLoadingBinding(rootView, close, description, icon);
    }
    // id holds the lookup that failed, so a missing description, for example, reports
    // translate_loading_des.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
