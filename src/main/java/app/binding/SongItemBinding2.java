/*
 * Wraps the item_song layout, exposing its root ConstraintLayout, a CheckBox, an ImageView and two
 * text views as final fields. Either inflate overload builds the tree from that layout and passes
 * it to bind. bind looks up each child in turn, throws on the first one missing and otherwise
 * constructs the binding. bind also works on a tree that was inflated elsewhere.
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

public final class SongItemBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSong;

  @NonNull
  public final ImageView imgIcon;

  /**
   * Refers to the same object as rootView, because bind sets it from the root rather than by a
   * child lookup.
   */
  @NonNull
  public final ConstraintLayout layoutItemSong;

  @NonNull
  public final TextView tvNameSong;

  @NonNull
  public final TextView txtDetail;

  public SongItemBinding2(@NonNull final ConstraintLayout rootView, @NonNull final CheckBox cbSong,
      @NonNull final ImageView imgIcon, @NonNull final ConstraintLayout layoutItemSong,
      @NonNull final TextView tvNameSong, @NonNull final TextView txtDetail) {
    this.rootView = rootView;
    this.cbSong = cbSong;
    this.imgIcon = imgIcon;
    this.layoutItemSong = layoutItemSong;
    this.tvNameSong = tvNameSong;
    this.txtDetail = txtDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongItemBinding2 inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongItemBinding2 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attachToRoot false, the parent is used only for layout params, and the inflated root is
    // what comes back. Attaching happens below on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongItemBinding2 bind(@NonNull final View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A lookup that yields null breaks out to the throw with id still set to the missing view's
    // id. The return is reached only after all four lookups succeed.
    missingId: {
      id = R.id.cb_song;
      CheckBox cbSong = ViewBindings.findChildViewById(rootView, id);
      if (cbSong == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the root's children but not the root itself. So
      // the view used as layoutItemSong is obtained by casting the root.
      final ConstraintLayout layoutItemSong = (ConstraintLayout) rootView;

      id = R.id.tv_name_song;
      TextView tvNameSong = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSong == null) {
        break missingId;
      }

      id = R.id.txtDetail;
      TextView txtDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtDetail == null) {
        break missingId;
      }

      // rootView is cast a second time here. The same object therefore fills both the rootView and
      // layoutItemSong parameters.
      return new SongItemBinding2((ConstraintLayout) rootView, cbSong, imgIcon, layoutItemSong,
          tvNameSong, txtDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
