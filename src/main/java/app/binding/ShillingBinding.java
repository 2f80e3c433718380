/*
 * Binds view_shilling by inflating it straight into a caller's parent, then reading a guideline
 * and two title texts from that parent. Because inflate attaches the layout and binds the parent,
 * getRoot returns the caller's container, not a view the layout created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ShillingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView titleCommunity;

  @NonNull
  public final TextView titleTime;

  private ShillingBinding(@NonNull View rootView, @NonNull Guideline guideline,
      @NonNull TextView titleCommunity, @NonNull TextView titleTime) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.titleCommunity = titleCommunity;
    this.titleTime = titleTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShillingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.title_community;
      TextView titleCommunity = ViewBindings.findChildViewById(rootView, id);
      if (titleCommunity == null) {
        break missingId;
      }

      id = R.id.title_time;
      TextView titleTime = ViewBindings.findChildViewById(rootView, id);
      if (titleTime == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so bind accepts any view whose children
      // hold the three ids.
      return new ShillingBinding(rootView, guideline, titleCommunity, titleTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShillingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation does not stop a null argument at run time. This check fails at once
    // with the message parent, before the inflater is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent and returns parent. That is why bind
    // receives parent and searches all of its children.
    inflater.inflate(R.layout.view_shilling, parent);
    return bind(parent);
  }
}
