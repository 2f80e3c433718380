/*
 * Exposes the views of bottom_sheet_qrcode_login, a ConstraintLayout holding a close control, a
 * hint label, two images and a title. inflate creates the root, optionally adds it to parent and
 * delegates to bind, which looks up five required IDs in order. Lookup stops at the first null and
 * reports that ID in a NullPointerException, so either every field is set or no instance is
 * returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;

public final class QrCodeLoginSheetBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FakeBoldTextView close;

  public final TextView howToScan;

  public final ImageView qrcode;

  public final ImageView qrcodeLogo;

  public final FakeBoldTextView title;

  private QrCodeLoginSheetBinding(ConstraintLayout rootView, FakeBoldTextView close,
      TextView howToScan, ImageView qrcode, ImageView qrcodeLogo, FakeBoldTextView title) {
    this.rootView = rootView;
    this.close = close;
    this.howToScan = howToScan;
    this.qrcode = qrcode;
    this.qrcodeLogo = qrcodeLogo;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeLoginSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows parent for layout params. The manual
    // addView below keeps the returned root equal to the inflated view rather than the parent. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_qrcode_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeLoginSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      FakeBoldTextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.how_to_scan;
      TextView howToScan = ViewBindings.findChildViewById(rootView, id);
      if (howToScan == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.qrcode_logo;
      ImageView qrcodeLogo = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeLogo == null) {
        break missingId;
      }

      id = R.id.title;
      FakeBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast only after all lookups have passed.
      return new QrCodeLoginSheetBinding((ConstraintLayout) rootView, close, howToScan, qrcode,
          qrcodeLogo, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
