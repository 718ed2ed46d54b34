/*
 * Binds the item_sub_folder_2 layout: a ConstraintLayout root with an icon, a more frame and two
 * text views. inflate builds that layout and delegates to bind, and bind alone wraps a root made
 * elsewhere. Its fields and lookups match SubFileItemBinding and only the layout loaded in inflate
 * differs, so rows from either binding expose the same field names and types.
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

public final class SubFolderItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final FrameLayout lyMore;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  public SubFolderItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgIcon,
      @NonNull FrameLayout lyMore, @NonNull TextView tvName, @NonNull TextView tvSize) {
    this.root = rootView;
    this.imgIcon = imgIcon;
    this.lyMore = lyMore;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SubFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater makes no layout params for the root, so a row inflated this
    // way does not keep the size declared on its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sub_folder_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubFolderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step writes id before its lookup, so the break path knows which view was not found.
      // Checks stop at the first miss.
      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.ly_more;
      FrameLayout lyMore = ViewBindings.findChildViewById(rootView, id);
      if (lyMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The root cast runs only after the four lookups succeed, so a missing child is reported
      // before any root type error.
      return new SubFolderItemBinding((ConstraintLayout) rootView, imgIcon, lyMore, tvName, tvSize);
    }
    // For a layout missing ly_more, id equals R.id.ly_more here, and getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
