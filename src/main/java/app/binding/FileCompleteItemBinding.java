/*
 * Binds the item_file_complete layout, whose root must be a RelativeLayout, to seven required
 * child views: three ImageViews, a LinearLayout, a CardView and two TextViews. inflate builds the
 * tree and calls bind. bind finds each child by id in a fixed order, then either constructs the
 * binding or throws for the first missing id. The resulting object only holds those references for
 * the life of the inflated item.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class FileCompleteItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imgComplete;

  @NonNull
  public final ImageView imgFile;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final LinearLayout layoutImage;

  /**
   * Declared as CardView, so the view with id layout_photo must be that class or a subclass.
   * Otherwise bind fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final CardView layoutPhoto;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtSize;

  public FileCompleteItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgComplete,
      @NonNull ImageView imgFile, @NonNull ImageView imgPhoto, @NonNull LinearLayout layoutImage,
      @NonNull CardView layoutPhoto, @NonNull TextView txtName, @NonNull TextView txtSize) {
    this.rootView = rootView;
    this.imgComplete = imgComplete;
    this.imgFile = imgFile;
    this.imgPhoto = imgPhoto;
    this.layoutImage = layoutImage;
    this.layoutPhoto = layoutPhoto;
    this.txtName = txtName;
    this.txtSize = txtSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileCompleteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileCompleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params that match the parent's type while
    // still returning the item root itself, which bind needs. Attaching is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.item_file_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileCompleteItemBinding bind(@NonNull View rootView) {
    // After a break this holds the first absent id in lookup order. For example, it holds img_file
    // when img_complete exists and img_file does not, even if later ids are also missing.
    int id;
    missingId: {
      id = R.id.img_complete;
      ImageView imgComplete = ViewBindings.findChildViewById(rootView, id);
      if (imgComplete == null) {
        break missingId;
      }

      id = R.id.img_file;
      ImageView imgFile = ViewBindings.findChildViewById(rootView, id);
      if (imgFile == null) {
        break missingId;
      }

      id = R.id.img_photo;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.layout_image;
      LinearLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layout_photo;
      CardView layoutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoto == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_size;
      TextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      // Cast to RelativeLayout because the field and getRoot use that type. A different root
      // element makes this line throw, even though every child was found.
      return new FileCompleteItemBinding((RelativeLayout) rootView, imgComplete, imgFile, imgPhoto,
          layoutImage, layoutPhoto, txtName, txtSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
