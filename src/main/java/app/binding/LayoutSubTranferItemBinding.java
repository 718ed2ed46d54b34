/*
 * Binds the views of a transfer list row: close, file and photo images, their containers, a
 * download progress bar and the progress, speed, name and canceled labels, all under a
 * RelativeLayout root. The inflate overloads inflate the row layout and hand it to bind. bind
 * looks up thirteen children by ID in a fixed order and stops with a NullPointerException at the
 * first one absent, so an instance always has all fourteen fields set. The root must be a
 * RelativeLayout, and the layout_progress child must be one as well, since both are cast to that
 * type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class LayoutSubTranferItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgFile;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final FrameLayout layoutEnd;

  @NonNull
  public final LinearLayout layoutImage;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final CardView layoutPhoto;

  @NonNull
  public final RelativeLayout layoutProgress;

  @NonNull
  public final ProgressBar prgDownload;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView txtCanceled;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtSpeed;

  /**
   * Assigns the fields without checking them. The instances from bind pass only views found in the
   * row layout.
   */
  public LayoutSubTranferItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgClose, @NonNull ImageView imgFile, @NonNull ImageView imgPhoto,
      @NonNull FrameLayout layoutEnd, @NonNull LinearLayout layoutImage,
      @NonNull LinearLayout layoutName, @NonNull CardView layoutPhoto,
      @NonNull RelativeLayout layoutProgress, @NonNull ProgressBar prgDownload,
      @NonNull TextView tvProgress, @NonNull TextView txtCanceled, @NonNull TextView txtName,
      @NonNull TextView txtSpeed) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.imgFile = imgFile;
    this.imgPhoto = imgPhoto;
    this.layoutEnd = layoutEnd;
    this.layoutImage = layoutImage;
    this.layoutName = layoutName;
    this.layoutPhoto = layoutPhoto;
    this.layoutProgress = layoutProgress;
    this.prgDownload = prgDownload;
    this.tvProgress = tvProgress;
    this.txtCanceled = txtCanceled;
    this.txtName = txtName;
    this.txtSpeed = txtSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubTranferItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the row gets no layout parameters from a list
    // container until one is applied elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubTranferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only decides the layout parameters of the inflated row. Attaching is a separate
    // addView, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.layout_sub_tranfer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubTranferItemBinding bind(@NonNull View rootView) {
    // id is overwritten just before each lookup. After a break it still holds the ID that failed,
    // and the first failure in this order wins, from img_close through txt_speed.
    int id;
    missingId: {
      id = R.id.img_close;
      // Lookups search all the views under the root, so children nested inside layout_progress,
      // layout_end or layout_photo are found as well as direct children.
      ImageView imgClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_file;
      ImageView imgFile = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFile == null) {
        break missingId;
      }

      id = R.id.img_photo;
      ImageView imgPhoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.layout_end;
      FrameLayout layoutEnd = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEnd == null) {
        break missingId;
      }

      id = R.id.layout_image;
      LinearLayout layoutImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layout_name;
      LinearLayout layoutName = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layout_photo;
      // The cast expects the layout_photo view to be a CardView. A different view type with this
      // ID throws ClassCastException instead of the missing-view error.
      CardView layoutPhoto = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoto == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      // layout_progress is a RelativeLayout of its own, separate from the root, and is held in its
      // own field.
      RelativeLayout layoutProgress = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.prg_download;
      ProgressBar prgDownload = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (prgDownload == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.txt_canceled;
      TextView txtCanceled = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtCanceled == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_speed;
      TextView txtSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSpeed == null) {
        break missingId;
      }

      // Reached only once all thirteen lookups found a view. The root cast fails with
      // ClassCastException if the tree does not start with a RelativeLayout.
      return new LayoutSubTranferItemBinding((RelativeLayout) rootView, imgClose, imgFile, imgPhoto,
          layoutEnd, layoutImage, layoutName, layoutPhoto, layoutProgress, prgDownload,
          tvProgress, txtCanceled, txtName, txtSpeed);
    }
    // Reports the resource name of the missing view, for example one ending in id/txt_speed if
    // only that label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
