/*
 * Binds the item_photo_2 layout: a ConstraintLayout with four image slots, an extra image, a title
 * text view and a separator view. inflate builds the tree and calls bind, which resolves all seven
 * children by id and builds the binding. If it cannot find one, it throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

/**
 * ViewBinding class for R.layout.item_photo_2.
 */
public final class ItemPhoto2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView imgFirst;

  @NonNull
  public final ImageView imgSecond;

  @NonNull
  public final ImageView imgThird;

  @NonNull
  public final ImageView imgFourth;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final TextView title;

  @NonNull
  public final View separatorView;

  /**
   * Parameters img1 to img4 are stored in imgFirst to imgFourth and view1 in separatorView, so the
   * order of the arguments decides which field gets which view.
   */
  public ItemPhoto2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView img1,
      @NonNull ImageView img2, @NonNull ImageView img3, @NonNull ImageView img4,
      @NonNull ImageView imgMore, @NonNull TextView title, @NonNull View view1) {
    this.root = rootView;
    this.imgFirst = img1;
    this.imgSecond = img2;
    this.imgThird = img3;
    this.imgFourth = img4;
    this.imgMore = imgMore;
    this.title = title;
    this.separatorView = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPhoto2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhoto2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches the root itself; only the explicit addView below attaches it.
    View root = inflater.inflate(R.layout.item_photo_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhoto2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids img_1 to img_4 fill imgFirst to imgFourth in that order. If img_3 is missing, the
      // lookups stop there after img_1 and img_2 were found, and the error names img_3.
      id = R.id.img_1;
      ImageView imgFirst = ViewBindings.findChildViewById(rootView, id);
      if (imgFirst == null) {
        break missingId;
      }

      id = R.id.img_2;
      ImageView imgSecond = ViewBindings.findChildViewById(rootView, id);
      if (imgSecond == null) {
        break missingId;
      }

      id = R.id.img_3;
      ImageView imgThird = ViewBindings.findChildViewById(rootView, id);
      if (imgThird == null) {
        break missingId;
      }

      id = R.id.img_4;
      ImageView imgFourth = ViewBindings.findChildViewById(rootView, id);
      if (imgFourth == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A view of any type with id view_1 is accepted, since it is read as a plain View.
      id = R.id.view_1;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      return new ItemPhoto2Binding((ConstraintLayout) rootView, imgFirst, imgSecond, imgThird,
          imgFourth, imgMore, title, separatorView);
    }
    // id holds the last id searched, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
