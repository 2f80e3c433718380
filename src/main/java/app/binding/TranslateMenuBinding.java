/*
 * Binds menu_translate_group by inflating it into a caller's parent and reading an arrow icon, a
 * title, a subtitle and a description from that parent. inflate attaches the layout first and then
 * binds the parent, so getRoot returns the container that was passed in.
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

public final class TranslateMenuBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView menuArrow;

  @NonNull
  public final TextView menuDes;

  @NonNull
  public final TextView menuSubTitle;

  @NonNull
  public final TextView menuTitle;

  private TranslateMenuBinding(@NonNull View rootView, @NonNull ImageView menuArrow,
      @NonNull TextView menuDes, @NonNull TextView menuSubTitle, @NonNull TextView menuTitle) {
    this.rootView = rootView;
    this.menuArrow = menuArrow;
    this.menuDes = menuDes;
    this.menuSubTitle = menuSubTitle;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslateMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go menu_arrow, menu_des, menu_sub_title, menu_title; the first one missing sets
      // the id named in the exception.
      id = R.id.menu_arrow;
      ImageView menuArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuArrow == null) {
        break missingId;
      }

      id = R.id.menu_des;
      TextView menuDes = ViewBindings.findChildViewById(rootView, id);
      if (menuDes == null) {
        break missingId;
      }

      id = R.id.menu_sub_title;
      TextView menuSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuSubTitle == null) {
        break missingId;
      }

      id = R.id.menu_title;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      // No cast is applied to rootView, so bind works on any View whose children carry the four
      // ids.
      return new TranslateMenuBinding(rootView, menuArrow, menuDes, menuSubTitle, menuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TranslateMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This run-time check backs the NonNull annotation: a null parent throws with the message
    // parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the layout to parent and returns parent. The four views are
    // therefore searched among all of parent's children, including any it held before.
    inflater.inflate(R.layout.menu_translate_group, parent);
    return bind(parent);
  }
}
