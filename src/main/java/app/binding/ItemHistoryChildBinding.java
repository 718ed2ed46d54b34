/*
 * Binds one history child row, exposing its checkbox, folder image and two text views, plus the
 * ConstraintLayout root under two fields. inflate produces the row and delegates to bind. bind
 * finds the children in a fixed order and throws with the resource name of the first one that is
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class ItemHistoryChildBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbItem;

  @NonNull
  public final ImageView imgFolder;

  /**
   * Same object as rootView, since bind assigns the root to both fields.
   */
  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final TextView tvNameItem;

  @NonNull
  public final TextView tvSizeFile;

  public ItemHistoryChildBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbItem,
      @NonNull ImageView imgFolder, @NonNull ConstraintLayout layoutItem,
      @NonNull TextView tvNameItem, @NonNull TextView tvSizeFile) {
    this.rootView = rootView;
    this.cbItem = cbItem;
    this.imgFolder = imgFolder;
    this.layoutItem = layoutItem;
    this.tvNameItem = tvNameItem;
    this.tvSizeFile = tvSizeFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing the parent lets the inflater apply the root's layout attributes. attachToRoot is
    // forced false here so the returned view is the row itself, and addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_history_child, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryChildBinding bind(@NonNull View rootView) {
    int id;
    // A successful run returns from inside this labeled block and never reaches the throw. Any
    // break jumps past it with id still set to the failed lookup.
    missingId: {
      id = R.id.cb_item;
      CheckBox cbItem = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbItem == null) {
        break missingId;
      }

      id = R.id.img_folder;
      ImageView imgFolder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFolder == null) {
        break missingId;
      }

      // The root view itself serves as the item layout
      ConstraintLayout layoutItem = (ConstraintLayout) rootView;

      id = R.id.tv_name_item;
      TextView tvNameItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNameItem == null) {
        break missingId;
      }

      id = R.id.tv_size_file;
      TextView tvSizeFile = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSizeFile == null) {
        break missingId;
      }

      // rootView is cast here and in the earlier layoutItem step; if the root is not a
      // ConstraintLayout, that earlier cast throws ClassCastException first, after cb_item and
      // img_folder were found.
      return new ItemHistoryChildBinding((ConstraintLayout) rootView, cbItem, imgFolder, layoutItem,
          tvNameItem, tvSizeFile);
    }
    // For example, if only tv_size_file is missing, id still equals R.id.tv_size_file, and
    // getResourceName yields its package:id/tv_size_file name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
