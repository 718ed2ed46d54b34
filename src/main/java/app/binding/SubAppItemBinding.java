/*
 * Wraps the item_sub_app_2 layout: a root ConstraintLayout with an ImageView, a FrameLayout and
 * two text views, each held in a final field. The inflate overloads create the tree and hand it to
 * bind. bind resolves each child in order and throws naming the first one not found. bind can also
 * bind a tree inflated elsewhere.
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

public final class SubAppItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final FrameLayout lyMore;

  @NonNull
  public final TextView tvNameApp;

  @NonNull
  public final TextView tvSize;

  public SubAppItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView imgIcon, @NonNull final FrameLayout lyMore,
      @NonNull final TextView tvNameApp, @NonNull final TextView tvSize) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.lyMore = lyMore;
    this.tvNameApp = tvNameApp;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubAppItemBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubAppItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only provides layout params, since attachToRoot is false. The inflated root
    // itself is returned and attached below if requested.
    View root = inflater.inflate(R.layout.item_sub_app_2, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubAppItemBinding bind(@NonNull final View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each null result breaks to the throw after this block, with id naming the child that was
    // missing. Later lookups are then skipped.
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

      id = R.id.tv_name_app;
      TextView tvNameApp = ViewBindings.findChildViewById(rootView, id);
      if (tvNameApp == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Cast to ConstraintLayout, so the layout's root must be that class or a subclass of it.
      return new SubAppItemBinding((ConstraintLayout) rootView, imgIcon, lyMore, tvNameApp,
          tvSize);
    }
    // Converts the failed numeric id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
