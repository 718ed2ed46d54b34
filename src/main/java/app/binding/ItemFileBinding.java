/*
 * Wraps the item_file layout's views in final, typed fields for quick access. The root is itself
 * the view stored as itemFile, so rootView and itemFile end up as the same ConstraintLayout.
 * inflate delegates to bind, which looks up four children by id in order and throws a
 * NullPointerException naming the first one that is absent.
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

public final class ItemFileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox ckbSelected;

  @NonNull
  public final ImageView imgFile;

  /**
   * Same object as rootView; bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout itemFile;

  @NonNull
  public final TextView txtSize;

  @NonNull
  public final TextView txtTitle;

  public ItemFileBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox ckbSelected,
      @NonNull ImageView imgFile, @NonNull ConstraintLayout itemFile, @NonNull TextView txtSize,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.ckbSelected = ckbSelected;
    this.imgFile = imgFile;
    this.itemFile = itemFile;
    this.txtSize = txtSize;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is handled below rather than by the inflater; parent, when given, only sets
    // layout params.
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileBinding bind(@NonNull View rootView) {
    // Stop at the first missing view and report its resource name.
    int id;
    missingId: {
      id = R.id.ckb_selected;
      CheckBox ckbSelected = ViewBindings.findChildViewById(rootView, id);
      if (ckbSelected == null) {
        break missingId;
      }

      id = R.id.img_file;
      ImageView imgFile = ViewBindings.findChildViewById(rootView, id);
      if (imgFile == null) {
        break missingId;
      }

      // No lookup for this one: the root itself is used, since findChildViewById searches only the
      // root's descendants and would not return the root. A root that is not a ConstraintLayout
      // throws ClassCastException here, before txt_size is checked.
      ConstraintLayout itemFile = (ConstraintLayout) rootView;

      id = R.id.txt_size;
      TextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so both arguments refer to one
      // view.
      return new ItemFileBinding((ConstraintLayout) rootView, ckbSelected, imgFile, itemFile,
          txtSize, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
