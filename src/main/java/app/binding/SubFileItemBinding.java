/*
 * Binds the item_sub_file_2 layout, keeping an icon, a more frame, and name and size texts under a
 * ConstraintLayout root. inflate builds the view tree and passes it to bind, or bind wraps a root
 * that already exists. It uses the same child IDs and field types as SubFolderItemBinding but
 * loads a different layout resource in inflate.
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

public final class SubFileItemBinding implements ViewBinding {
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

  public SubFileItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgIcon,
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
  public static SubFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the root stays unattached, while passing parent keeps its layout
    // params. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_sub_file_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubFileItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // tvName and tvSize are both TextViews and are matched by ID only. Swapping their IDs in the
      // layout would still bind without error, each field holding the other view.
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

      // All four children were found by this point. The root is cast last, so only a root of
      // another type fails here.
      return new SubFileItemBinding((ConstraintLayout) rootView, imgIcon, lyMore, tvName, tvSize);
    }
    // id is the ID of the first absent child in the order img_icon, ly_more, tv_name, tv_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
