/*
 * Wraps the item_avatar_scan layout, keeping the avatar image, the device name text and the root
 * view as fields. inflate creates the view tree and passes it to bind. bind looks up each required
 * child and builds the binding, or throws with the missing view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class AvatarScanItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ConstraintLayout layoutAvatar;

  @NonNull
  public final TextView txtNameDevice;

  public AvatarScanItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgAvatar,
      @NonNull ConstraintLayout layoutAvatar, @NonNull TextView txtNameDevice) {
    this.root = rootView;
    this.imgAvatar = imgAvatar;
    this.layoutAvatar = layoutAvatar;
    this.txtNameDevice = txtNameDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AvatarScanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarScanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and the view is added by hand below. A null parent
    // with attachToParent true would throw on addView.
    View root = inflater.inflate(R.layout.item_avatar_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarScanItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_avatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      // The root doubles as layoutAvatar. This cast runs before txtNameDevice is looked up, so a
      // root that is not a ConstraintLayout fails with ClassCastException even when that text view
      // is absent.
      ConstraintLayout layoutAvatar = (ConstraintLayout) rootView;

      id = R.id.txtNameDevice;
      TextView txtNameDevice = ViewBindings.findChildViewById(rootView, id);
      if (txtNameDevice == null) {
        break missingId;
      }

      return new AvatarScanItemBinding((ConstraintLayout) rootView, imgAvatar, layoutAvatar,
          txtNameDevice);
    }
    // Reached only through a break. getResourceName turns the int ID of the first missing view
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
