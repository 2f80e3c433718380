/*
 * Binds the seven child views of the view_about_others layout to typed final fields, so callers
 * skip repeated id lookups. inflate adds the layout's views straight into the given parent and
 * then binds against that parent, so the parent itself is what getRoot returns. bind can also be
 * called on its own with any view that already holds those children, and it throws on the first
 * one it cannot find.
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

public final class AboutOthersBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind; this class never
   * creates the root itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final ImageView othersIcon1;

  @NonNull
  public final ImageView othersIcon2;

  @NonNull
  public final ImageView othersIcon3;

  @NonNull
  public final ImageView othersIcon4;

  @NonNull
  public final TextView tellUs;

  @NonNull
  public final TextView url;

  private AboutOthersBinding(@NonNull View rootView, @NonNull TextView agreement,
      @NonNull ImageView othersIcon1, @NonNull ImageView othersIcon2,
      @NonNull ImageView othersIcon3, @NonNull ImageView othersIcon4, @NonNull TextView tellUs,
      @NonNull TextView url) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.othersIcon1 = othersIcon1;
    this.othersIcon2 = othersIcon2;
    this.othersIcon3 = othersIcon3;
    this.othersIcon4 = othersIcon4;
    this.tellUs = tellUs;
    this.url = url;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutOthersBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at run time, so a null parent is rejected here with a
    // message naming the parameter, before the inflater is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the inflater attaches the inflated views to
    // parent at once, so the lookups below must search parent rather than a separate root.
    inflater.inflate(R.layout.view_about_others, parent);
    return bind(parent);
  }

  @NonNull
  public static AboutOthersBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view, leaving its id in `id`.
    int id;
    // Lookups run in a fixed order: if about_others_2 and about_url were both absent, agreement
    // and othersIcon1 would be found, id would then hold about_others_2, and that is the name
    // reported.
    missingId: {
      id = R.id.about_agreement;
      TextView agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.about_others_1;
      ImageView othersIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (othersIcon1 == null) {
        break missingId;
      }

      id = R.id.about_others_2;
      ImageView othersIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (othersIcon2 == null) {
        break missingId;
      }

      id = R.id.about_others_3;
      ImageView othersIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (othersIcon3 == null) {
        break missingId;
      }

      id = R.id.about_others_4;
      ImageView othersIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (othersIcon4 == null) {
        break missingId;
      }

      id = R.id.about_tell_us;
      TextView tellUs = ViewBindings.findChildViewById(rootView, id);
      if (tellUs == null) {
        break missingId;
      }

      id = R.id.about_url;
      TextView url = ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      return new AboutOthersBinding(rootView, agreement, othersIcon1, othersIcon2, othersIcon3,
          othersIcon4, tellUs, url);
    }
    // Turns the int id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
