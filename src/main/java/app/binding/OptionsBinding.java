/*
 * Binds a LinearLayout root that contains an OptionView, exposing the option view and the root
 * under two fields. Only bind is offered, so the caller supplies an already inflated root. The
 * single required ID is checked, and its absence raises an exception naming it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.home.trade.view.OptionView;

import org.telegram.messenger.R;

public final class OptionsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final OptionView options;

  @Nullable
  public final LinearLayout optionsGroup;

  private OptionsBinding(LinearLayout rootView, OptionView options,
      @Nullable LinearLayout optionsGroup) {
    this.rootView = rootView;
    this.options = options;
    this.optionsGroup = optionsGroup;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws ClassCastException when rootView is not a LinearLayout, after the options lookup has
   * succeeded.
   */
  @NonNull
  public static OptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.options;
      OptionView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      // The root layout doubles as the options group
      LinearLayout optionsGroup = (LinearLayout) rootView;
      return new OptionsBinding(optionsGroup, options, optionsGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
