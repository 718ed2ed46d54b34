/*
 * Binds a video item layout: a checkbox, thumbnail, cover container, and name and size text views,
 * with the ConstraintLayout root also exposed as layoutItem. inflate builds the tree and passes it
 * to bind. bind resolves the children in a fixed order and either returns the binding or throws
 * NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbVideo;

  @NonNull
  public final ImageView imgThumbnail;

  /**
   * Refers to the same view as rootView, because the child search in bind never matches the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout layoutItem;

  /**
   * The view under R.id.lyCover must be a LinearLayout or subclass, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout lyCover;

  @NonNull
  public final TextView tvNameVideo;

  @NonNull
  public final TextView tvSize;

  public ItemVideoBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbVideo,
      @NonNull ImageView imgThumbnail, @NonNull ConstraintLayout layoutItem,
      @NonNull LinearLayout lyCover, @NonNull TextView tvNameVideo, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.cbVideo = cbVideo;
    this.imgThumbnail = imgThumbnail;
    this.layoutItem = layoutItem;
    this.lyCover = lyCover;
    this.tvNameVideo = tvNameVideo;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has nothing to generate layout params from, so the root's
    // layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.item_video, parent, false);
    // Attaching is done here rather than by the inflater so that bind always receives the inflated
    // root. parent must be non-null when attachToRoot is true.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_video;
      // findChildViewById searches only below rootView and returns the first match in child order.
      // A null result, including from a root that is not a ViewGroup, ends the block.
      CheckBox cbVideo = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbVideo == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      ImageView imgThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      // The root view itself serves as the item layout
      ConstraintLayout layoutItem = (ConstraintLayout) rootView;

      id = R.id.lyCover;
      LinearLayout lyCover = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lyCover == null) {
        break missingId;
      }

      id = R.id.tv_name_video;
      TextView tvNameVideo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNameVideo == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      return new ItemVideoBinding((ConstraintLayout) rootView, cbVideo, imgThumbnail, layoutItem,
          lyCover, tvNameVideo, tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
