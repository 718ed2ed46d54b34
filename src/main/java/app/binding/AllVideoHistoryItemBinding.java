/*
 * Gives direct references to the views of the item_all_video_history layout so callers skip
 * repeated lookups. Both inflate overloads build the view tree and pass its root to bind, which
 * can also wrap a tree inflated elsewhere. bind finds seven required children by id and returns a
 * binding only when all of them exist, so every field of a returned binding is set. If any child
 * is absent, it throws a NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AllVideoHistoryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbItem;

  @NonNull
  public final ImageView iconCheck;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final ShapeableImageView imgVideo;

  @NonNull
  public final RelativeLayout layoutIconMore;

  @NonNull
  public final TextView tvNameItem;

  @NonNull
  public final TextView tvSizeFile;

  /**
   * Stores the references as given and checks nothing; the NonNull marks are only hints, so bind
   * is what guarantees each one is present.
   */
  public AllVideoHistoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbItem,
      @NonNull ImageView iconCheck, @NonNull ImageView iconMore,
      @NonNull ShapeableImageView imgVideo, @NonNull RelativeLayout layoutIconMore,
      @NonNull TextView tvNameItem, @NonNull TextView tvSizeFile) {
    this.rootView = rootView;
    this.cbItem = cbItem;
    this.iconCheck = iconCheck;
    this.iconMore = iconMore;
    this.imgVideo = imgVideo;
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
  public static AllVideoHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllVideoHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns this layout's own root rather than the
    // parent; a non-null parent still supplies layout params. The addView below does the
    // attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_all_video_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllVideoHistoryItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that failed.
    // Lookups run in field order, so if both icon_check and img_video are absent, the message
    // names icon_check.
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

      id = R.id.img_video;
      ShapeableImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.layout_icon_more;
      RelativeLayout layoutIconMore = ViewBindings.findChildViewById(rootView, id);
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

      // The cast runs only after all seven children are found, so a root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new AllVideoHistoryItemBinding((ConstraintLayout) rootView, cbItem, iconCheck,
          iconMore, imgVideo, layoutIconMore, tvNameItem, tvSizeFile);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
