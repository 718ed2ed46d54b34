/*
 * Holds direct references to the views of the item_avatar_profile layout so callers reach them
 * without repeated lookups. An instance comes from inflate, which builds the layout and passes it
 * to bind, or from bind on a view tree that already exists. bind checks each required child in
 * turn and fails with the resource name of the first one it cannot find. The root is also exposed
 * as layoutAvatar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class AvatarProfileItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgSelected;

  @NonNull
  public final ConstraintLayout layoutAvatar;

  public AvatarProfileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgSelected,
      @NonNull ConstraintLayout layoutAvatar) {
    this.root = rootView;
    this.imgAvatar = imgAvatar;
    this.imgSelected = imgSelected;
    this.layoutAvatar = layoutAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AvatarProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without attaching the view. Attaching happens only below, on request.
    View root = inflater.inflate(R.layout.item_avatar_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarProfileItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_avatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_selected;
      ImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      // No lookup here: layoutAvatar is the root cast to ConstraintLayout, so it and root are the
      // same object.
      ConstraintLayout layoutAvatar = (ConstraintLayout) rootView;

      return new AvatarProfileItemBinding((ConstraintLayout) rootView, imgAvatar, imgSelected,
          layoutAvatar);
    }
    // id still holds the last ID tried. For example, when img_avatar was found but img_selected
    // was not, id is R.id.img_selected, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
