package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldelio.compat.orientation.ConstraintLayout;
import com.soldelio.components.FakeBoldTextView;

import org.telegram.messenger.R;

/**
 * A view binding class for the layout {@link R.layout#view_trend_item}
 */
public final class TrendItemBinding implements ViewBinding {

  /**
   * The root view where this binding is bound to.
   */
  private final View rootView;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView address;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ImageView addressCopy;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ImageView avatar;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final Barrier nameBarrier;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final Barrier nameRightBarrier;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final Barrier titleBarrier;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final LinearLayout block1;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView block1Title;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FakeBoldTextView block1Value;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final LinearLayout block2;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView block2Title;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FakeBoldTextView block2Value;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final LinearLayout block3;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView block3Title;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FakeBoldTextView block3Value;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final LinearLayout block4;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView block4Title;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FakeBoldTextView block4Value;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView callName;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView callTime;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ImageView chainAvatar;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final View divider;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView firstTime;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FrameLayout flag;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FakeBoldTextView flagCount;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ImageView flagIcon;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FakeBoldTextView flagTitle;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ImageView increaseIcon;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ConstraintLayout increaseRoot;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView increaseTitle;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView memberCount;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ImageView memberIcon;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ConstraintLayout memberRoot;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final FakeBoldTextView name;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final View shillingClickRoot;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final TextView title;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final ImageView titleArrow;

  /**
   * A concrete instance of the corresponding view element.
   */
  public final View titleBg;

  /**
   * rootView is whatever view bind received. After inflate that is the parent container, so it is
   * not cast to any layout class. No argument is checked here because bind passes only non-null
   * lookups.
   */
  private TrendItemBinding(final View rootView, final TextView address,
      final ImageView addressCopy, final ImageView avatar, final Barrier nameBarrier,
      final Barrier nameRightBarrier, final Barrier titleBarrier, final LinearLayout block1,
      final TextView block1Title, final FakeBoldTextView block1Value,
      final LinearLayout block2, final TextView block2Title,
      final FakeBoldTextView block2Value, final LinearLayout block3,
      final TextView block3Title, final FakeBoldTextView block3Value,
      final LinearLayout block4, final TextView block4Title,
      final FakeBoldTextView block4Value, final TextView callName, final TextView callTime,
      final ImageView chainAvatar, final View divider, final TextView firstTime,
      final FrameLayout flag, final FakeBoldTextView flagCount, final ImageView flagIcon,
      final FakeBoldTextView flagTitle, final ImageView increaseIcon,
      final ConstraintLayout increaseRoot, final TextView increaseTitle,
      final TextView memberCount, final ImageView memberIcon,
      final ConstraintLayout memberRoot, final FakeBoldTextView name,
      final View shillingClickRoot, final TextView title, final ImageView titleArrow,
      final View titleBg) {
    this.rootView = rootView;
    this.address = address;
    this.addressCopy = addressCopy;
    this.avatar = avatar;
    this.nameBarrier = nameBarrier;
    this.nameRightBarrier = nameRightBarrier;
    this.titleBarrier = titleBarrier;
    this.block1 = block1;
    this.block1Title = block1Title;
    this.block1Value = block1Value;
    this.block2 = block2;
    this.block2Title = block2Title;
    this.block2Value = block2Value;
    this.block3 = block3;
    this.block3Title = block3Title;
    this.block3Value = block3Value;
    this.block4 = block4;
    this.block4Title = block4Title;
    this.block4Value = block4Value;
    this.callName = callName;
    this.callTime = callTime;
    this.chainAvatar = chainAvatar;
    this.divider = divider;
    this.firstTime = firstTime;
    this.flag = flag;
    this.flagCount = flagCount;
    this.flagIcon = flagIcon;
    this.flagTitle = flagTitle;
    this.increaseIcon = increaseIcon;
    this.increaseRoot = increaseRoot;
    this.increaseTitle = increaseTitle;
    this.memberCount = memberCount;
    this.memberIcon = memberIcon;
    this.memberRoot = memberRoot;
    this.name = name;
    this.shillingClickRoot = shillingClickRoot;
    this.title = title;
    this.titleArrow = titleArrow;
    this.titleBg = titleBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate this returns the parent container passed in, not a view created from this
    // layout. Removing or re-adding it affects everything else that parent holds.
    return rootView;
  }

  @NonNull
  public static TrendItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // A break leaves id set to the first view not found. Reaching the return means all
    // thirty-eight lookups succeeded.
    missingId: {
      id = R.id.address;
      // The lookup is generic, so the cast to the declared type happens here. A view of a
      // different class throws ClassCastException instead of being reported as missing.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_copy;
      ImageView addressCopy = ViewBindings.findChildViewById(rootView, id);
      if (addressCopy == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Barrier ids carry a barrier_ prefix that the fields move to the end, so barrier_name
      // becomes nameBarrier and barrier_title becomes titleBarrier. Field order and id order
      // therefore differ.
      id = R.id.barrier_name;
      Barrier nameBarrier = ViewBindings.findChildViewById(rootView, id);
      if (nameBarrier == null) {
        break missingId;
      }

      id = R.id.barrier_name_right;
      Barrier nameRightBarrier = ViewBindings.findChildViewById(rootView, id);
      if (nameRightBarrier == null) {
        break missingId;
      }

      id = R.id.barrier_title;
      Barrier titleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (titleBarrier == null) {
        break missingId;
      }

      id = R.id.block1;
      LinearLayout block1 = ViewBindings.findChildViewById(rootView, id);
      if (block1 == null) {
        break missingId;
      }

      id = R.id.block1_title;
      TextView block1Title = ViewBindings.findChildViewById(rootView, id);
      if (block1Title == null) {
        break missingId;
      }

      id = R.id.block1_value;
      FakeBoldTextView block1Value = ViewBindings.findChildViewById(rootView, id);
      if (block1Value == null) {
        break missingId;
      }

      id = R.id.block2;
      LinearLayout block2 = ViewBindings.findChildViewById(rootView, id);
      if (block2 == null) {
        break missingId;
      }

      id = R.id.block2_title;
      TextView block2Title = ViewBindings.findChildViewById(rootView, id);
      if (block2Title == null) {
        break missingId;
      }

      id = R.id.block2_value;
      FakeBoldTextView block2Value = ViewBindings.findChildViewById(rootView, id);
      if (block2Value == null) {
        break missingId;
      }

      id = R.id.block3;
      LinearLayout block3 = ViewBindings.findChildViewById(rootView, id);
      if (block3 == null) {
        break missingId;
      }

      id = R.id.block3_title;
      TextView block3Title = ViewBindings.findChildViewById(rootView, id);
      if (block3Title == null) {
        break missingId;
      }

      id = R.id.block3_value;
      FakeBoldTextView block3Value = ViewBindings.findChildViewById(rootView, id);
      if (block3Value == null) {
        break missingId;
      }

      id = R.id.block4;
      LinearLayout block4 = ViewBindings.findChildViewById(rootView, id);
      if (block4 == null) {
        break missingId;
      }

      id = R.id.block4_title;
      TextView block4Title = ViewBindings.findChildViewById(rootView, id);
      if (block4Title == null) {
        break missingId;
      }

      id = R.id.block4_value;
      FakeBoldTextView block4Value = ViewBindings.findChildViewById(rootView, id);
      if (block4Value == null) {
        break missingId;
      }

      id = R.id.call_name;
      TextView callName = ViewBindings.findChildViewById(rootView, id);
      if (callName == null) {
        break missingId;
      }

      id = R.id.call_time;
      TextView callTime = ViewBindings.findChildViewById(rootView, id);
      if (callTime == null) {
        break missingId;
      }

      id = R.id.chain_avatar;
      ImageView chainAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chainAvatar == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.first_time;
      TextView firstTime = ViewBindings.findChildViewById(rootView, id);
      if (firstTime == null) {
        break missingId;
      }

      id = R.id.flag;
      FrameLayout flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.flag_count;
      FakeBoldTextView flagCount = ViewBindings.findChildViewById(rootView, id);
      if (flagCount == null) {
        break missingId;
      }

      id = R.id.flag_icon;
      ImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      id = R.id.flag_title;
      FakeBoldTextView flagTitle = ViewBindings.findChildViewById(rootView, id);
      if (flagTitle == null) {
        break missingId;
      }

      id = R.id.increase_icon;
      ImageView increaseIcon = ViewBindings.findChildViewById(rootView, id);
      if (increaseIcon == null) {
        break missingId;
      }

      id = R.id.increase_root;
      // increaseRoot and memberRoot use the ConstraintLayout from com.soldelio.compat.orientation,
      // not the androidx class. The layout must declare that exact class or this assignment throws
      // ClassCastException.
      ConstraintLayout increaseRoot = ViewBindings.findChildViewById(rootView, id);
      if (increaseRoot == null) {
        break missingId;
      }

      id = R.id.increase_title;
      TextView increaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (increaseTitle == null) {
        break missingId;
      }

      id = R.id.member_count;
      TextView memberCount = ViewBindings.findChildViewById(rootView, id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.member_icon;
      ImageView memberIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.member_root;
      ConstraintLayout memberRoot = ViewBindings.findChildViewById(rootView, id);
      if (memberRoot == null) {
        break missingId;
      }

      id = R.id.name;
      FakeBoldTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.shilling_click_root;
      View shillingClickRoot = ViewBindings.findChildViewById(rootView, id);
      if (shillingClickRoot == null) {
        break missingId;
      }

      // The lookup searches every child of the root. When the root is a shared parent, a view with
      // this common id from outside this layout can satisfy it.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_arrow;
      ImageView titleArrow = ViewBindings.findChildViewById(rootView, id);
      if (titleArrow == null) {
        break missingId;
      }

      id = R.id.title_bg;
      View titleBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBg == null) {
        break missingId;
      }

      // rootView is passed through uncast, so any view with the required descendants can serve as
      // the root.
      return new TrendItemBinding(rootView, address, addressCopy, avatar, nameBarrier,
          nameRightBarrier, titleBarrier, block1, block1Title, block1Value, block2,
          block2Title, block2Value, block3, block3Title, block3Value, block4, block4Title,
          block4Value, callName, callTime, chainAvatar, divider, firstTime, flag, flagCount,
          flagIcon, flagTitle, increaseIcon, increaseRoot, increaseTitle, memberCount,
          memberIcon, memberRoot, name, shillingClickRoot, title, titleArrow, titleBg);
    }
    // getResourceName returns the full name with package and type for the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates this layout's views straight into parent and binds parent itself. There is therefore
   * no overload without a parent, and the binding's root is the container.
   */
  @NonNull
  public static TrendItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation. This check makes a null parent fail with the name "parent"
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so they are in place before bind
    // searches it.
    inflater.inflate(R.layout.view_trend_item, parent);
    // Calling this twice on one parent adds a second set of views with the same ids. The lookups
    // search children in order, so each field may bind to the earlier copy.
    return bind(parent);
  }
}
