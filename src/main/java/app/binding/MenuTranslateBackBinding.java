/*
 * Gives typed access to the arrow image and title text of the menu_translate_back layout, which
 * inflate adds into the caller's parent and bind then finds beneath that parent.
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

import org.telegram.messenger.R;

public final class MenuTranslateBackBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView menuArrow;

  @NonNull
  public final TextView menuTitle;

  private MenuTranslateBackBinding(@NonNull View rootView, @NonNull ImageView menuArrow,
      @NonNull TextView menuTitle) {
    this.rootView = rootView;
    this.menuArrow = menuArrow;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // When the binding came from inflate, this is the caller's parent rather than a view created
    // from the layout.
    return rootView;
  }

  @NonNull
  public static MenuTranslateBackBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected explicitly, because nothing else here enforces the @NonNull
    // annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.menu_translate_back, parent);
    // Lookups run against parent, so parent becomes the root that getRoot returns.
    return bind(parent);
  }

  @NonNull
  public static MenuTranslateBackBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends the block and is reported by id.
    int id;
    missingId: {
      id = R.id.menu_arrow;
      ImageView menuArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuArrow == null) {
        break missingId;
      }

      id = R.id.menu_title;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      return new MenuTranslateBackBinding(rootView, menuArrow, menuTitle);
    }
    // If both children are missing, menu_arrow is reported, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
