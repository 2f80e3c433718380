/*
 * Holds the six child views of a reply layout that is inflated straight into a parent supplied by
 * the caller. inflate adds the layout's views to that parent and then calls bind on the same
 * parent, so the parent also serves as the binding's root. bind looks up each view by id in a
 * fixed order. It either builds the binding with all six views or throws, naming the first id it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.home.consult.view.ConsultMessageSupportView;
import com.soldelio.home.consult.view.ConsultTextView;
import com.soldelio.view.DeAvatarView;
import com.soldelio.view.EmojiStatusSupportImageView;

import org.telegram.messenger.R;

public final class ConsultRepliesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DeAvatarView avatar;

  @NonNull
  public final ConsultTextView content;

  @NonNull
  public final ConsultMessageSupportView media;

  @NonNull
  public final TextView name;

  @NonNull
  public final EmojiStatusSupportImageView nameState;

  @NonNull
  public final TextView publishTime;

  private ConsultRepliesBinding(@NonNull View rootView, @NonNull DeAvatarView avatar,
      @NonNull ConsultTextView content, @NonNull ConsultMessageSupportView media,
      @NonNull TextView name, @NonNull EmojiStatusSupportImageView nameState,
      @NonNull TextView publishTime) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.media = media;
    this.name = name;
    this.nameState = nameState;
    this.publishTime = publishTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsultRepliesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", because the views would have nowhere to
    // be attached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so bind below searches
    // parent itself.
    inflater.inflate(R.layout.view_consult_replies, parent);
    return bind(parent);
  }

  @NonNull
  public static ConsultRepliesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves this block, id still holds the id of
    // the view that was not found.
    missingId: {
      id = R.id.avatar;
      DeAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content;
      ConsultTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.media;
      ConsultMessageSupportView media = ViewBindings.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_state;
      EmojiStatusSupportImageView nameState = ViewBindings.findChildViewById(rootView, id);
      if (nameState == null) {
        break missingId;
      }

      id = R.id.publish_time;
      TextView publishTime = ViewBindings.findChildViewById(rootView, id);
      if (publishTime == null) {
        break missingId;
      }

      return new ConsultRepliesBinding(rootView, avatar, content, media, name, nameState,
          publishTime);
    }
    // Turns the numeric id left in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
