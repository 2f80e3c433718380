/*
 * Binds the play button, custom seek bar, time and title views of view_consult_voice to typed
 * fields. inflate always inflates without attaching, adds the result to parent only when asked,
 * then passes it to bind. bind fetches each child by ID and builds the binding only when all four
 * exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.compat.orientation.ConstraintLayout;
import com.soldelio.home.consult.view.ConsultVoiceSeekBarView;

import org.telegram.messenger.R;

/**
 * Binding for view_consult_voice. Its ConstraintLayout is the com.soldelio.compat.orientation class,
 * not the androidx one.
 */
public final class ConsultVoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ConsultVoiceSeekBarView seekBar;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ConsultVoiceBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnPlay,
      @NonNull ConsultVoiceSeekBarView seekBar, @NonNull TextView time, @NonNull TextView title) {
    this.root = root;
    this.btnPlay = btnPlay;
    this.seekBar = seekBar;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConsultVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent, which is the view bind needs as rootView.
    View root = inflater.inflate(R.layout.view_consult_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsultVoiceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first one that returns null breaks out with id still set to
    // that view's ID, and the NullPointerException message then names it.
    missingId: {
      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      ConsultVoiceSeekBarView seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is any other type, even though all four
      // children were already found.
      return new ConsultVoiceBinding((ConstraintLayout) rootView, btnPlay, seekBar, time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
