/*
 * Holds the views of the view_consult_message layout: formatted text, a media area, a publish-time
 * label and a view counter with its icon. inflate adds the layout into an existing parent, then
 * bind resolves five required children in a fixed order and constructs the holder only when all
 * are present. Any lookup that returns null jumps past the constructor to an exception naming that
 * ID, so a partly bound instance never exists.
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

import com.soldelio.home.consult.view.ConsultMessageSupportView;
import com.soldelio.home.consult.view.ConsultTextView;

import org.telegram.messenger.R;

public final class ConsultMessageBinding implements ViewBinding {
  private final View rootView;

  public final ConsultTextView content;

  public final ConsultMessageSupportView media;

  public final TextView publishTime;

  public final TextView viewsCount;

  public final ImageView viewsIcon;

  /**
   * The fields are final and set only here, so each binding keeps the same view references for its
   * whole lifetime.
   */
  private ConsultMessageBinding(View rootView, ConsultTextView content,
      ConsultMessageSupportView media, TextView publishTime, TextView viewsCount,
      ImageView viewsIcon) {
    this.rootView = rootView;
    this.content = content;
    this.media = media;
    this.publishTime = publishTime;
    this.viewsCount = viewsCount;
    this.viewsIcon = viewsIcon;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsultMessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation alone does not stop a null parent at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_consult_message, parent);
    return bind(parent);
  }

  @NonNull
  public static ConsultMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      ConsultTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.media;
      // findChildViewById is generic, so the result is cast to ConsultMessageSupportView at this
      // assignment; a view with this ID but another class fails with ClassCastException rather
      // than yielding null.
      ConsultMessageSupportView media = ViewBindings.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }

      id = R.id.publish_time;
      TextView publishTime = ViewBindings.findChildViewById(rootView, id);
      if (publishTime == null) {
        break missingId;
      }

      id = R.id.views_count;
      TextView viewsCount = ViewBindings.findChildViewById(rootView, id);
      if (viewsCount == null) {
        break missingId;
      }

      id = R.id.views_icon;
      ImageView viewsIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewsIcon == null) {
        break missingId;
      }

      return new ConsultMessageBinding(rootView, content, media, publishTime, viewsCount, viewsIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
