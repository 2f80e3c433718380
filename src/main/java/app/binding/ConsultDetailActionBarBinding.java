/*
 * Binds the three required children of the view_consult_detail_action_bar layout after merging
 * that layout into a caller's parent. inflate attaches the layout's content directly to the parent
 * and then binds the parent, so getRoot returns the parent itself. bind can also be called on any
 * view that already holds these children. Lookups run attention, avatar, name, and the first one
 * missing aborts with a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;

public final class ConsultDetailActionBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FakeBoldTextView attention;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FakeBoldTextView name;

  private ConsultDetailActionBarBinding(@NonNull View rootView,
      @NonNull FakeBoldTextView attention, @NonNull ImageView avatar,
      @NonNull FakeBoldTextView name) {
    this.rootView = rootView;
    this.attention = attention;
    this.avatar = avatar;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsultDetailActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check is needed because the annotation is not enforced at runtime; it fails fast
    // before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_consult_detail_action_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ConsultDetailActionBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.attention;
      FakeBoldTextView attention = ViewBindings.findChildViewById(rootView, id);
      if (attention == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      FakeBoldTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ConsultDetailActionBarBinding(rootView, attention, avatar, name);
    }
    // Resolves the numeric id to its full resource name for the message, using the id of the
    // lookup that just failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
