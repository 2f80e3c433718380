/*
 * Binds view_sender_input's two barriers, texts, images, option rows, horizontal scroller and
 * inner input_root container to typed fields. inflate does not create a detached view: it places
 * the layout's content directly into the given parent and binds that parent, so getRoot returns
 * the caller's ViewGroup. bind walks the eleven IDs in field order and returns a binding only when
 * every one resolves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.compat.orientation.ConstraintLayout;

import org.telegram.messenger.R;

public final class SenderInputBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind, which after inflate is the parent the layout was
   * inflated into; it is never cast, so any View type is accepted.
   */
  @NonNull
  private final View root;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final TextView des;

  @NonNull
  public final ImageView desImage;

  @NonNull
  public final ImageView inputLogo;

  @NonNull
  public final LinearLayout inputOp;

  @NonNull
  public final LinearLayout inputOp2;

  /**
   * Distinct from root: this is the view found under the input_root ID, while root is whatever
   * view bind was given.
   */
  @NonNull
  public final ConstraintLayout inputRoot;

  @NonNull
  public final HorizontalScrollView inputScrollOp;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  private SenderInputBinding(@NonNull View root, @NonNull Barrier barrier1,
      @NonNull Barrier barrier2, @NonNull TextView des, @NonNull ImageView desImage,
      @NonNull ImageView inputLogo, @NonNull LinearLayout inputOp,
      @NonNull LinearLayout inputOp2, @NonNull ConstraintLayout inputRoot,
      @NonNull HorizontalScrollView inputScrollOp, @NonNull TextView tips, @NonNull TextView title) {
    this.root = root;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.des = des;
    this.desImage = desImage;
    this.inputLogo = inputLogo;
    this.inputOp = inputOp;
    this.inputOp2 = inputOp2;
    this.inputRoot = inputRoot;
    this.inputScrollOp = inputScrollOp;
    this.tips = tips;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static SenderInputBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the next ID in id before looking it up, so breaking out on a null leaves id
    // naming the missing view; if barrier_1 and barrier_2 resolve but des does not, the message
    // ends with des's resource name.
    missingId: {
      id = R.id.barrier_1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier_2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.des_image;
      ImageView desImage = ViewBindings.findChildViewById(rootView, id);
      if (desImage == null) {
        break missingId;
      }

      id = R.id.input_logo;
      ImageView inputLogo = ViewBindings.findChildViewById(rootView, id);
      if (inputLogo == null) {
        break missingId;
      }

      id = R.id.input_op;
      LinearLayout inputOp = ViewBindings.findChildViewById(rootView, id);
      if (inputOp == null) {
        break missingId;
      }

      id = R.id.input_op_2;
      LinearLayout inputOp2 = ViewBindings.findChildViewById(rootView, id);
      if (inputOp2 == null) {
        break missingId;
      }

      id = R.id.input_root;
      // The typed assignment throws ClassCastException unless input_root is the
      // com.soldelio.compat.orientation ConstraintLayout.
      ConstraintLayout inputRoot = ViewBindings.findChildViewById(rootView, id);
      if (inputRoot == null) {
        break missingId;
      }

      id = R.id.input_scroll_op;
      HorizontalScrollView inputScrollOp = ViewBindings.findChildViewById(rootView, id);
      if (inputScrollOp == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SenderInputBinding(rootView, barrier1, barrier2, des, desImage, inputLogo, inputOp,
          inputOp2, inputRoot, inputScrollOp, tips, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SenderInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail with a NullPointerException labelled parent
    // before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the layout's views end up among parent's
    // descendants, and that is where bind then searches.
    inflater.inflate(R.layout.view_sender_input, parent);
    return bind(parent);
  }
}
