/*
 * Binds a song history item layout with a checkbox, two icons, a shaped image, a frame around the
 * more icon, and name and size texts under a ConstraintLayout root. The root is also exposed as
 * layoutItemChild, so the two fields hold the same object. Both inflate overloads end in bind.
 * bind needs all seven searched-for children present before it builds an instance, and otherwise
 * throws a NullPointerException naming the first missing id.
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
 * The type Item all song history binding.
 */
public final class ItemAllSongHistoryBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CheckBox cbItem;

  public final ImageView iconCheck;

  public final ImageView iconMore;

  public final ShapeableImageView imgPhoto;

  public final FrameLayout layoutIconMore;

  /**
   * Always the same object as rootView. bind takes it from the root rather than from a child
   * lookup.
   */
  public final ConstraintLayout layoutItemChild;

  public final TextView tvNameItem;

  public final TextView tvSizeFile;

  public ItemAllSongHistoryBinding(ConstraintLayout rootView, CheckBox cbItem,
      ImageView iconCheck, ImageView iconMore, ShapeableImageView imgPhoto,
      FrameLayout layoutIconMore, ConstraintLayout layoutItemChild,
      TextView tvNameItem, TextView tvSizeFile) {
    this.rootView = rootView;
    this.cbItem = cbItem;
    this.iconCheck = iconCheck;
    this.iconMore = iconMore;
    this.imgPhoto = imgPhoto;
    this.layoutIconMore = layoutIconMore;
    this.layoutItemChild = layoutItemChild;
    this.tvNameItem = tvNameItem;
    this.tvSizeFile = tvSizeFile;
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static ItemAllSongHistoryBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  public static ItemAllSongHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached and attached by hand only when requested; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_all_song_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss, with id set beforehand so it names
   * the missing view.
   */
  public static ItemAllSongHistoryBinding bind(View rootView) {
    int id;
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

      // The root layout doubles as the item child layout
      ConstraintLayout layoutItemChild = (ConstraintLayout) rootView;

      // id was not changed for layoutItemChild and still holds R.id.layout_icon_more; it is set
      // again here before the next lookup.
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

      // The root is cast to ConstraintLayout for both rootView and layoutItemChild; any other root
      // type throws a ClassCastException.
      return new ItemAllSongHistoryBinding((ConstraintLayout) rootView, cbItem, iconCheck, iconMore,
          imgPhoto, layoutIconMore, layoutItemChild, tvNameItem, tvSizeFile);
    }
    // If tv_size_file alone is absent, id holds R.id.tv_size_file and the message names it.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
