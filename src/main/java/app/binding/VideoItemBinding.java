/*
 * Binds the item_video_2 layout, rooted at a ConstraintLayout, to fourteen typed child views: four
 * FrameLayouts, eight ImageViews, a TextView and a plain View. inflate produces the tree and
 * passes it to bind. bind resolves each ID in turn and builds the binding only if all are present;
 * otherwise it throws NullPointerException naming the first missing ID. getRoot hands back the
 * root for use as the item's view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class VideoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Field names do not match the IDs: frame1 to frame4 are looked up under fr_1 to fr_4, image1 to
   * image4 under img_1 to img_4, and view1 under view_1, so renaming an ID means editing bind as
   * well as the layout.
   */
  @NonNull
  public final FrameLayout frame1;

  @NonNull
  public final FrameLayout frame2;

  @NonNull
  public final FrameLayout frame3;

  @NonNull
  public final FrameLayout frame4;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView imgMore;

  /**
   * There are three imgPlay fields against four image and frame fields; bind requires exactly
   * img_play1 to img_play3, so a fourth such ID added to the layout would not be bound.
   */
  @NonNull
  public final ImageView imgPlay1;

  @NonNull
  public final ImageView imgPlay2;

  @NonNull
  public final ImageView imgPlay3;

  @NonNull
  public final TextView title;

  @NonNull
  public final View view1;

  public VideoItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame1,
      @NonNull FrameLayout frame2, @NonNull FrameLayout frame3, @NonNull FrameLayout frame4,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull ImageView image4, @NonNull ImageView imgMore, @NonNull ImageView imgPlay1,
      @NonNull ImageView imgPlay2, @NonNull ImageView imgPlay3, @NonNull TextView title,
      @NonNull View view1) {
    this.rootView = rootView;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.frame3 = frame3;
    this.frame4 = frame4;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.imgMore = imgMore;
    this.imgPlay1 = imgPlay1;
    this.imgPlay2 = imgPlay2;
    this.imgPlay3 = imgPlay3;
    this.title = title;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView; inflating
    // with false keeps the returned view the item root itself, which bind needs.
    View root = inflater.inflate(R.layout.item_video_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name
    int id;
    missingId: {
      // Lookups follow field order: if both fr_3 and img_1 are missing, only fr_3 is named in the
      // error.
      id = R.id.fr_1;
      FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = R.id.fr_2;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = R.id.fr_3;
      FrameLayout frame3 = ViewBindings.findChildViewById(rootView, id);
      if (frame3 == null) {
        break missingId;
      }

      id = R.id.fr_4;
      FrameLayout frame4 = ViewBindings.findChildViewById(rootView, id);
      if (frame4 == null) {
        break missingId;
      }

      id = R.id.img_1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.img_2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.img_3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.img_4;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.img_play1;
      ImageView imgPlay1 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay1 == null) {
        break missingId;
      }

      id = R.id.img_play2;
      ImageView imgPlay2 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay2 == null) {
        break missingId;
      }

      id = R.id.img_play3;
      ImageView imgPlay3 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, which getRoot's return type
      // depends on.
      return new VideoItemBinding((ConstraintLayout) rootView, frame1, frame2, frame3, frame4,
          image1, image2, image3, image4, imgMore, imgPlay1, imgPlay2, imgPlay3, title, view1);
    }
    // Example: if view_1 is missing, all thirteen earlier lookups pass, id is left at R.id.view_1,
    // and getResourceName turns it into a name ending in :id/view_1 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
