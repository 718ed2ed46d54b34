/*
 * Holds typed references to the root ConstraintLayout of the item_all_folder_history layout and
 * seven required children: a CheckBox, three ImageViews, a FrameLayout and two TextViews. inflate
 * builds the tree and passes the root to bind, which can also take a root the caller already
 * holds. bind looks up each child in a fixed order and builds the instance only when all seven are
 * found.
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

public final class ItemAllFolderHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbItem;

  @NonNull
  public final ImageView iconCheck;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final ImageView imgFolder;

  @NonNull
  public final FrameLayout layoutIconMore;

  @NonNull
  public final TextView tvNameItem;

  @NonNull
  public final TextView tvSizeFile;

  /**
   * iconCheck, iconMore and imgFolder share the ImageView type, and tvNameItem and tvSizeFile
   * share TextView, so swapping arguments of the same type still compiles but wires each field to
   * the wrong view.
   */
  public ItemAllFolderHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbItem,
      @NonNull ImageView iconCheck, @NonNull ImageView iconMore, @NonNull ImageView imgFolder,
      @NonNull FrameLayout layoutIconMore, @NonNull TextView tvNameItem,
      @NonNull TextView tvSizeFile) {
    this.rootView = rootView;
    this.cbItem = cbItem;
    this.iconCheck = iconCheck;
    this.iconMore = iconMore;
    this.imgFolder = imgFolder;
    this.layoutIconMore = layoutIconMore;
    this.tvNameItem = tvNameItem;
    this.tvSizeFile = tvSizeFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllFolderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllFolderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, not parent, so bind below
    // searches the right tree.
    View root = inflater.inflate(R.layout.item_all_folder_history, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllFolderHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order is cb_item, icon_check, icon_more, img_folder, layout_icon_more, tv_name_item,
    // tv_size_file; for example, if only img_folder and tv_size_file are missing, the loop stops
    // at img_folder and tv_size_file is never checked.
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

      id = R.id.img_folder;
      ImageView imgFolder = ViewBindings.findChildViewById(rootView, id);
      if (imgFolder == null) {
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

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemAllFolderHistoryBinding((ConstraintLayout) rootView, cbItem, iconCheck,
          iconMore, imgFolder, layoutIconMore, tvNameItem, tvSizeFile);
    }
    // getResourceName turns the int id back into its package:id/name form, so the message names
    // the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
