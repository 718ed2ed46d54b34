/*
 * Maps item_unfinshed_task_child, a ConstraintLayout row, to fields for its checkbox, two images,
 * a delete container, a progress bar and three text views. layoutItem is never looked up: bind
 * reuses the root for it, so in a binding from bind, rootView and layoutItem are the same object.
 * Creation runs from inflate to bind to the constructor, and bind throws on the first required
 * child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class UnfinishedTaskChildBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbItem;

  @NonNull
  public final ImageView iconDelete;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final FrameLayout layoutDelete;

  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvNameItem;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvSizeFile;

  /**
   * Takes layoutItem as a separate argument, so a direct caller could pass a view other than the
   * root. bind always passes the root for both.
   */
  public UnfinishedTaskChildBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbItem,
      @NonNull ImageView iconDelete, @NonNull ImageView imgIcon, @NonNull FrameLayout layoutDelete,
      @NonNull ConstraintLayout layoutItem, @NonNull ProgressBar progressBar,
      @NonNull TextView tvNameItem, @NonNull TextView tvProgress, @NonNull TextView tvSizeFile) {
    this.rootView = rootView;
    this.cbItem = cbItem;
    this.iconDelete = iconDelete;
    this.imgIcon = imgIcon;
    this.layoutDelete = layoutDelete;
    this.layoutItem = layoutItem;
    this.progressBar = progressBar;
    this.tvNameItem = tvNameItem;
    this.tvProgress = tvProgress;
    this.tvSizeFile = tvSizeFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnfinishedTaskChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnfinishedTaskChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps a non-null parent's layout params without attaching.
    // The view is added afterwards only if attachToParent is true, and then parent must not be
    // null.
    View root = inflater.inflate(R.layout.item_unfinshed_task_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnfinishedTaskChildBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when the block is exited early it holds the missing view's
    // ID.
    int id;
    missingId: {
      id = R.id.cb_item;
      CheckBox cbItem = ViewBindings.findChildViewById(rootView, id);
      if (cbItem == null) {
        break missingId;
      }

      id = R.id.icon_delete;
      ImageView iconDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      FrameLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      // The root view doubles as the item layout.
      ConstraintLayout layoutItem = (ConstraintLayout) rootView;

      // The root cast for layoutItem runs before these remaining lookups. A root that is not a
      // ConstraintLayout therefore throws ClassCastException even if progressBar or a later view
      // is also missing.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_name_item;
      TextView tvNameItem = ViewBindings.findChildViewById(rootView, id);
      if (tvNameItem == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_size_file;
      TextView tvSizeFile = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeFile == null) {
        break missingId;
      }

      // Casts the root a second time, now for rootView. Since the earlier cast already succeeded,
      // this one cannot fail.
      return new UnfinishedTaskChildBinding((ConstraintLayout) rootView, cbItem, iconDelete,
          imgIcon, layoutDelete, layoutItem, progressBar, tvNameItem, tvProgress, tvSizeFile);
    }
    // Example: with cb_item present but icon_delete absent, the second lookup breaks with id equal
    // to R.id.icon_delete. layoutItem never appears in this message, because it is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
