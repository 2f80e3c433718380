/*
 * Gives typed access to two TextViews and a MapView inside view_consult_map. inflate places the
 * layout's views into the given parent and binds that parent. bind resolves the three required IDs
 * in des, map, title order and throws for the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.home.consult.view.MapView;

import org.telegram.messenger.R;

public final class ConsultMapBinding implements ViewBinding {
  private final View rootView;

  public final TextView des;

  public final MapView map;

  public final TextView title;

  private ConsultMapBinding(View rootView, TextView des, MapView map, TextView title) {
    this.rootView = rootView;
    this.des = des;
    this.map = map;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsultMapBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached directly under parent, and the binding's root is parent itself, not a
    // new container.
    inflater.inflate(R.layout.view_consult_map, parent);
    return bind(parent);
  }

  @NonNull
  public static ConsultMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ConsultMapBinding(rootView, des, map, title);
    }
    // getResourceName turns the numeric ID into its package:id/name form for the message; this
    // code is reached only through a break, never after the return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
