/*
 * Binds the item_all_app_history layout: a ConstraintLayout row with a checkbox, check and more
 * icons, an app image, a frame around the more icon, and name and size text views. The
 * three-argument inflate creates the row, optionally attaches it and calls bind. bind finds the
 * seven children by id in a fixed order and builds the binding from them. If any is missing, the
 * lookups stop at that one and a NullPointerException names its id, so a returned binding never
 * has a null field.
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
 * ViewBinding class for R.layout.item_all_app_history.
 */
public final class ItemAllAppHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CheckBox cbItem;

  @NonNull
  public final ImageView iconCheck;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final ImageView imgApp;

  /**
   * Container found by R.id.layout_icon_more; iconMore is looked up separately from rootView, not
   * through this frame.
   */
  @NonNull
  public final FrameLayout layoutIconMore;

  @NonNull
  public final TextView tvNameItem;

  @NonNull
  public final TextView tvSizeFile;

  public ItemAllAppHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbItem,
      @NonNull ImageView iconCheck, @NonNull ImageView iconMore, @NonNull ImageView imgApp,
      @NonNull FrameLayout layoutIconMore, @NonNull TextView tvNameItem,
      @NonNull TextView tvSizeFile) {
    this.root = rootView;
    this.cbItem = cbItem;
    this.iconCheck = iconCheck;
    this.iconMore = iconMore;
    this.imgApp = imgApp;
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
  public static ItemAllAppHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllAppHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent lets the row pick up that container's layout params while
    // staying unattached.
    View root = inflater.inflate(R.layout.item_all_app_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllAppHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks here with id still holding the id just searched. For example,
    // it holds R.id.icon_more if cb_item and icon_check were found but icon_more was not.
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

      id = R.id.img_app;
      ImageView imgApp = ViewBindings.findChildViewById(rootView, id);
      if (imgApp == null) {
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

      // Reached only after all seven lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws.
      return new ItemAllAppHistoryBinding((ConstraintLayout) rootView, cbItem, iconCheck, iconMore,
          imgApp, layoutIconMore, tvNameItem, tvSizeFile);
    }
    // getResourceName gives the id in package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
