/*
 * Binds the image-preview item layout, whose FrameLayout root holds one image view. inflate
 * creates the layout and hands it to bind. bind finds img_preview and reuses the root as viewImg,
 * or throws a NullPointerException with the resource name if img_preview is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class ImagePreviewItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final FrameLayout viewImg;

  public ImagePreviewItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgPreview,
      @NonNull FrameLayout viewImg) {
    this.root = rootView;
    this.imgPreview = imgPreview;
    this.viewImg = viewImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters based on that
    // parent. The optional addView then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePreviewItemBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its ID for the error below.
    int id;
    missingId: {
      id = R.id.img_preview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      // The root view itself serves as viewImg.
      FrameLayout viewImg = (FrameLayout) rootView;

      // root and viewImg hold the same object, so changes made through either field act on one
      // view. A root that is not a FrameLayout fails the cast here.
      return new ImagePreviewItemBinding((FrameLayout) rootView, imgPreview, viewImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
