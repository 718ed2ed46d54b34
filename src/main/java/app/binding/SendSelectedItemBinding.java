/*
 * Binds the item_send_selected layout, a RelativeLayout root with two ImageViews and two
 * TextViews. The inflate overloads build the view tree and pass its root to bind, which also
 * accepts a root inflated elsewhere. bind looks up ic_delete_item, img_folder, tv_name_item and
 * tv_size_file in that order. It returns a binding only when all four exist and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class SendSelectedItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView icDeleteItem;

  @NonNull
  public final ImageView imgFolder;

  @NonNull
  public final TextView tvNameItem;

  @NonNull
  public final TextView tvSizeFile;

  /**
   * Values are stored as passed; only bind guarantees they are all non-null.
   */
  public SendSelectedItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icDeleteItem, @NonNull ImageView imgFolder, @NonNull TextView tvNameItem,
      @NonNull TextView tvSizeFile) {
    this.rootView = rootView;
    this.icDeleteItem = icDeleteItem;
    this.imgFolder = imgFolder;
    this.tvNameItem = tvNameItem;
    this.tvSizeFile = tvSizeFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives this layout's own root; the addView below
    // attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_send_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendSelectedItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // The first null lookup exits this labeled block with id unchanged; if both img_folder and
    // tv_size_file are missing, the message names img_folder.
    missingId: {
      id = R.id.ic_delete_item;
      ImageView icDeleteItem = ViewBindings.findChildViewById(rootView, id);
      if (icDeleteItem == null) {
        break missingId;
      }

      id = R.id.img_folder;
      ImageView imgFolder = ViewBindings.findChildViewById(rootView, id);
      if (imgFolder == null) {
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

      // This root is cast to RelativeLayout, not ConstraintLayout as in some sibling bindings, and
      // the cast runs only after every child is found, so a root of another type throws
      // ClassCastException here.
      return new SendSelectedItemBinding((RelativeLayout) rootView, icDeleteItem, imgFolder,
          tvNameItem, tvSizeFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
