/*
 * Binds the child views of the item_consult_feed layout to typed final fields, so callers reach an
 * avatar image, a name label, formatted text, a rounded image and its ratio frame without repeated
 * lookups. inflate adds the layout's views into a caller-supplied parent and hands that parent to
 * bind. bind looks up five required IDs in order and either builds the holder or throws, naming
 * the first ID that is absent.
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

import com.soldelio.home.consult.view.ConsultTextView;
import com.soldelio.home.consult.view.RatioCompatLayout;
import com.soldelio.view.RoundedCornersImageView;

import org.telegram.messenger.R;

public final class ConsultFeedItemBinding implements ViewBinding {
  private final View rootView;

  public final ImageView avatar;

  public final ConsultTextView content;

  public final RoundedCornersImageView image;

  public final RatioCompatLayout imageContainer;

  public final TextView name;

  private ConsultFeedItemBinding(View rootView, ImageView avatar, ConsultTextView content,
      RoundedCornersImageView image, RatioCompatLayout imageContainer, TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.image = image;
    this.imageContainer = imageContainer;
    this.name = name;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsultFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here with
    // a NullPointerException before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches the new views under parent, so the parent itself becomes the
    // root passed to bind and returned by getRoot.
    inflater.inflate(R.layout.item_consult_feed, parent);
    return bind(parent);
  }

  @NonNull
  public static ConsultFeedItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first
    // absent view; e.g. if avatar is found but content is not, image and later IDs are never
    // checked.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content;
      ConsultTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image;
      RoundedCornersImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_container;
      RatioCompatLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ConsultFeedItemBinding(rootView, avatar, content, image, imageContainer, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
