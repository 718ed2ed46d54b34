/*
 * Maps the item_title_album layout onto final typed fields covering its root and six views, one of
 * which is the root again under the name lyRoot. inflate ends in bind, which resolves five child
 * ids below the root in order and reuses the root for lyRoot. bind throws a NullPointerException
 * naming the first id it does not find. Every instance that bind returns therefore has all of its
 * fields set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class ItemTitleAlbumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbAlbum;

  @NonNull
  public final ImageView imgExpand;

  @NonNull
  public final ImageView imgFolder;

  /**
   * When built by bind, this is always the same object as rootView, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout lyRoot;

  @NonNull
  public final RecyclerView rcChild;

  @NonNull
  public final TextView tvNameAlbum;

  public ItemTitleAlbumBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbAlbum,
      @NonNull ImageView imgExpand, @NonNull ImageView imgFolder, @NonNull ConstraintLayout lyRoot,
      @NonNull RecyclerView rcChild, @NonNull TextView tvNameAlbum) {
    this.rootView = rootView;
    this.cbAlbum = cbAlbum;
    this.imgExpand = imgExpand;
    this.imgFolder = imgFolder;
    this.lyRoot = lyRoot;
    this.rcChild = rcChild;
    this.tvNameAlbum = tvNameAlbum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTitleAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only provides layout params; attaching, if asked for,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_title_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTitleAlbumBinding bind(@NonNull View rootView) {
    // Stop at the first missing view and report its resource name.
    int id;
    missingId: {
      id = R.id.cb_album;
      CheckBox cbAlbum = ViewBindings.findChildViewById(rootView, id);
      if (cbAlbum == null) {
        break missingId;
      }

      id = R.id.img_expand;
      ImageView imgExpand = ViewBindings.findChildViewById(rootView, id);
      if (imgExpand == null) {
        break missingId;
      }

      id = R.id.img_folder;
      ImageView imgFolder = ViewBindings.findChildViewById(rootView, id);
      if (imgFolder == null) {
        break missingId;
      }

      // findChildViewById searches only under the root, so the root is assigned directly. The cast
      // throws ClassCastException if the root is not a ConstraintLayout, before rc_child is
      // checked.
      ConstraintLayout lyRoot = (ConstraintLayout) rootView;

      id = R.id.rc_child;
      RecyclerView rcChild = ViewBindings.findChildViewById(rootView, id);
      if (rcChild == null) {
        break missingId;
      }

      id = R.id.tv_name_album;
      TextView tvNameAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvNameAlbum == null) {
        break missingId;
      }

      return new ItemTitleAlbumBinding((ConstraintLayout) rootView, cbAlbum, imgExpand, imgFolder,
          lyRoot, rcChild, tvNameAlbum);
    }
    // If, say, img_folder is missing, id is R.id.img_folder here, and the root's Resources turn it
    // into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
