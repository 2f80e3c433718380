/*
 * Binds the logo image and name text of the view_categroy layout to typed fields by inflating that
 * layout straight into a caller-supplied parent and then looking the two views up beneath it. The
 * parent becomes the root, and bind throws naming the first id it cannot find.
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

public final class CategoryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  private CategoryBinding(@NonNull View rootView, @NonNull ImageView logo, @NonNull TextView name) {
    this.rootView = rootView;
    this.logo = logo;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent attaches the layout to it immediately, so bind below
    // searches the parent itself.
    inflater.inflate(R.layout.view_categroy, parent);
    return bind(parent);
  }

  @NonNull
  public static CategoryBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view, leaving its id in `id`.
    int id;
    // Logo is checked before name, so if both are missing the message names category_logo.
    missingId: {
      id = R.id.category_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new CategoryBinding(rootView, logo, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
