/*
 * Binds the item_all_file_history row: a ConstraintLayout root holding a checkbox, two icons, a
 * file image, a FrameLayout around the more icon, and text views for a name and a size. bind is
 * the single place where children are resolved: both inflate overloads end in it, and it can also
 * wrap a row inflated elsewhere. It checks the seven ids one after another and returns a binding
 * only when all are present. Otherwise it throws a NullPointerException with the resource name of
 * the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

/**
 * ViewBinding class for R.layout.item_all_file_history.
 */
public final class ItemAllFileHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CheckBox cbItem;

  @NonNull
  public final ImageView iconCheck;

  @NonNull
  public final ImageView iconMore;

  /**
   * Image found under R.id.img_file; it is the only lookup whose id differs from the ones
   * ItemAllAppHistoryBinding uses, which reads R.id.img_app instead.
   */
  @NonNull
  public final ImageView imgFile;

  @NonNull
  public final FrameLayout layoutIconMore;

  @NonNull
  public final TextView tvNameItem;

  @NonNull
  public final TextView tvSizeFile;

  public ItemAllFileHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbItem,
      @NonNull ImageView iconCheck, @NonNull ImageView iconMore, @NonNull ImageView imgFile,
      @NonNull FrameLayout layoutIconMore, @NonNull TextView tvNameItem,
      @NonNull TextView tvSizeFile) {
    this.root = rootView;
    this.cbItem = cbItem;
    this.iconCheck = iconCheck;
    this.iconMore = iconMore;
    this.imgFile = imgFile;
    this.layoutIconMore = layoutIconMore;
    this.tvNameItem = tvNameItem;
    this.tvSizeFile = tvSizeFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAllFileHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent and no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllFileHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_all_file_history, parent, false);
    // With attachToParent true, a null parent makes addView throw, so callers that attach must
    // pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllFileHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is updated before every lookup, so the code after this block can report
    // which view was absent.
    missingId: {
      id = R.id.cb_item;
      CheckBox cbItem = ViewBindings.findChildViewById(rootView, id);
      if (cbItem == null) {
        break missingId;
      }

      id = R.id.icon_check;
      ImageView iconCheck = ViewBindings.findChildViewById(rootView, id);
      if (iconCheck == null) {
        break missingId;
      }

      id = R.id.icon_more;
      ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.img_file;
      ImageView imgFile = ViewBindings.findChildViewById(rootView, id);
      if (imgFile == null) {
        break missingId;
      }

      id = R.id.layout_icon_more;
      FrameLayout layoutIconMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutIconMore == null) {
        break missingId;
      }

      id = R.id.tv_name_item;
      TextView tvNameItem = ViewBindings.findChildViewById(rootView, id);
      if (tvNameItem == null) {
        break missingId;
      }

      id = R.id.tv_size_file;
      TextView tvSizeFile = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeFile == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fixes the required root type; a tree with a different root
      // fails with a ClassCastException.
      return new ItemAllFileHistoryBinding((ConstraintLayout) rootView, cbItem, iconCheck, iconMore,
          imgFile, layoutIconMore, tvNameItem, tvSizeFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
