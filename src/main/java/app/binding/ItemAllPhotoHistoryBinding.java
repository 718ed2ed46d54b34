/*
 * Binds a photo history item layout: a checkbox, a check icon, a more icon inside a frame, a
 * shaped image, and name and size texts under a ConstraintLayout root. inflate creates the root
 * and passes it to bind, or callers pass an existing root to bind directly. bind builds an
 * instance only after all seven children are found, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The type Item all photo history binding.
 */
public final class ItemAllPhotoHistoryBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CheckBox cbItem;

  public final ImageView iconCheck;

  public final ImageView iconMore;

  public final ShapeableImageView imgPhoto;

  public final FrameLayout layoutIconMore;

  public final TextView tvNameItem;

  public final TextView tvSizeFile;

  public ItemAllPhotoHistoryBinding(ConstraintLayout rootView, CheckBox cbItem,
      ImageView iconCheck, ImageView iconMore, ShapeableImageView imgPhoto,
      FrameLayout layoutIconMore, TextView tvNameItem, TextView tvSizeFile) {
    this.rootView = rootView;
    this.cbItem = cbItem;
    this.iconCheck = iconCheck;
    this.iconMore = iconMore;
    this.imgPhoto = imgPhoto;
    this.layoutIconMore = layoutIconMore;
    this.tvNameItem = tvNameItem;
    this.tvSizeFile = tvSizeFile;
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static ItemAllPhotoHistoryBinding inflate(LayoutInflater inflater) {
    // With no parent the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  public static ItemAllPhotoHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing a parent with attachToParent false gives the root layout parameters suited to that
    // parent while leaving it unattached. Passing true adds it with addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_all_photo_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each search sets id first. The labeled block is left at the first null, so later children are
   * not searched for once one is missing.
   */
  public static ItemAllPhotoHistoryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cb_item;
      // findChildViewById looks only below the root, so none of these lookups can return the root
      // itself.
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

      id = R.id.img_photo;
      ShapeableImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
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

      // The root must be a ConstraintLayout; otherwise this cast throws a ClassCastException.
      return new ItemAllPhotoHistoryBinding((ConstraintLayout) rootView, cbItem, iconCheck, iconMore,
          imgPhoto, layoutIconMore, tvNameItem, tvSizeFile);
    }
    // If tv_name_item is missing, the earlier five lookups succeeded, id holds R.id.tv_name_item,
    // and the exception text ends with its full resource name.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
