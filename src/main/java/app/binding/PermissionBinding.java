/*
 * Binds the activity_permission layout, exposing a CoordinatorLayout root with an image, two text
 * views and a TextView held as btnGotIt. inflate builds the view tree and delegates to bind. bind
 * looks up each child beneath the root and returns a binding, or throws naming the first missing
 * ID. layoutMain is not a separate child: it is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class PermissionBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextView btnGotIt;

  @NonNull
  public final ImageView imgMain;

  @NonNull
  public final CoordinatorLayout layoutMain;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPermission;

  public PermissionBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView btnGotIt,
      @NonNull ImageView imgMain, @NonNull CoordinatorLayout layoutMain,
      @NonNull TextView tvDescription, @NonNull TextView tvPermission) {
    this.root = rootView;
    this.btnGotIt = btnGotIt;
    this.imgMain = imgMain;
    this.layoutMain = layoutMain;
    this.tvDescription = tvDescription;
    this.tvPermission = tvPermission;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so layout params follow the parent while
    // attaching stays under the attachToParent flag below.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_got_it;
      TextView btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.img_main;
      ImageView imgMain = ViewBindings.findChildViewById(rootView, id);
      if (imgMain == null) {
        break missingId;
      }

      // layoutMain and root refer to one object. The cast sits between lookups, so a root of
      // another type throws ClassCastException before tv_description and tv_permission are
      // checked.
      CoordinatorLayout layoutMain = (CoordinatorLayout) rootView;

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      TextView tvPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvPermission == null) {
        break missingId;
      }

      // Argument order must match the constructor. tvDescription and tvPermission share a type, so
      // swapping them would compile and bind each field to the other view.
      return new PermissionBinding((CoordinatorLayout) rootView, btnGotIt, imgMain, layoutMain,
          tvDescription, tvPermission);
    }
    // Reached only via break. For example, a layout without tv_permission but with the other three
    // views leaves id at R.id.tv_permission.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
