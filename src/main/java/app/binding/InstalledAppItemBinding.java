/*
 * Wraps the item_app_installed layout, exposing its root ConstraintLayout and its required child
 * views as final fields. Both inflate overloads build the view tree and hand it to bind. bind
 * resolves the children in a fixed order, throws on the first one absent and otherwise constructs
 * the binding. bind also works on a tree inflated elsewhere.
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

public final class InstalledAppItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox icChecked;

  @NonNull
  public final ImageView iconApp;

  /**
   * Holds the same object as rootView, because bind sets it from the root rather than from a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppSize;

  public InstalledAppItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final CheckBox icChecked, @NonNull final ImageView iconApp,
      @NonNull final ConstraintLayout layoutItem, @NonNull final TextView tvAppName,
      @NonNull final TextView tvAppSize) {
    this.rootView = rootView;
    this.icChecked = icChecked;
    this.iconApp = iconApp;
    this.layoutItem = layoutItem;
    this.tvAppName = tvAppName;
    this.tvAppSize = tvAppSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstalledAppItemBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstalledAppItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout params here because attachToRoot is false. Adding to the
    // parent happens separately, so the returned view is the inflated root.
    View root = inflater.inflate(R.layout.item_app_installed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstalledAppItemBinding bind(@NonNull final View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run in field order, and the first one that returns null breaks to the throw below.
    // The message therefore names only that first missing id.
    missingId: {
      id = R.id.ic_checked;
      CheckBox icChecked = ViewBindings.findChildViewById(rootView, id);
      if (icChecked == null) {
        break missingId;
      }

      id = R.id.icon_app;
      ImageView iconApp = ViewBindings.findChildViewById(rootView, id);
      if (iconApp == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's children, never the root itself.
      // So the view used as layoutItem is taken from the root by cast instead of looked up.
      final ConstraintLayout layoutItem = (ConstraintLayout) rootView;

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAppSize;
      TextView tvAppSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSize == null) {
        break missingId;
      }

      return new InstalledAppItemBinding((ConstraintLayout) rootView, icChecked, iconApp,
          layoutItem, tvAppName, tvAppSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
