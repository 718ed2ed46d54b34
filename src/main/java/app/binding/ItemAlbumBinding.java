/*
 * Binds the views of an album list item: a check box, two images and a name label inside a
 * ConstraintLayout root. Both inflate overloads inflate the item layout and pass it to bind, which
 * finds the children by ID and throws a NullPointerException naming the first one absent. The root
 * view itself also fills the lyRoot field, so no separate lookup exists for it.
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

public final class ItemAlbumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbAlbum;

  @NonNull
  public final ImageView imgExpand;

  @NonNull
  public final ImageView imgFolder;

  @NonNull
  public final ConstraintLayout lyRoot;

  @NonNull
  public final TextView tvNameAlbum;

  public ItemAlbumBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbAlbum,
      @NonNull ImageView imgExpand, @NonNull ImageView imgFolder,
      @NonNull ConstraintLayout lyRoot, @NonNull TextView tvNameAlbum) {
    this.rootView = rootView;
    this.cbAlbum = cbAlbum;
    this.imgExpand = imgExpand;
    this.imgFolder = imgFolder;
    this.lyRoot = lyRoot;
    this.tvNameAlbum = tvNameAlbum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true adds the new root with addView and so needs a non-null parent. With false,
   * the parent only supplies layout parameters.
   */
  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, which is what the failure message reports
    // after a break.
    int id;
    missingId: {
      id = R.id.cb_album;
      CheckBox cbAlbum = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbAlbum == null) {
        break missingId;
      }

      id = R.id.img_expand;
      ImageView imgExpand = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgExpand == null) {
        break missingId;
      }

      id = R.id.img_folder;
      ImageView imgFolder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFolder == null) {
        break missingId;
      }

      // The root itself serves as lyRoot, so lyRoot and rootView are the same object, and it can
      // never be reported as missing. This cast runs before the tv_name_album lookup, so a root
      // that is not a ConstraintLayout fails here even when that label is present.
      ConstraintLayout lyRoot = (ConstraintLayout) rootView;

      id = R.id.tv_name_album;
      TextView tvNameAlbum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNameAlbum == null) {
        break missingId;
      }

      return new ItemAlbumBinding((ConstraintLayout) rootView, cbAlbum, imgExpand, imgFolder,
          lyRoot, tvNameAlbum);
    }
    // Reached only by a break. It converts id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
