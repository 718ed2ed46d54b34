/*
 * Turns an item_sub_song_2 view tree into an object with typed fields for an ImageView, a
 * FrameLayout and two TextViews under a ConstraintLayout root. Callers either inflate the layout,
 * which ends in bind, or call bind on an existing root. bind checks the four ids in order and
 * throws a NullPointerException naming the first missing one, so a binding it returns always has
 * every view.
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

public final class ItemSubSong2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final FrameLayout lyMore;

  @NonNull
  public final TextView tvNameSong;

  @NonNull
  public final TextView tvSize;

  /**
   * Stores the root and the four child views as given. Within this class it is called only from
   * bind, after every lookup has succeeded.
   */
  public ItemSubSong2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgIcon,
      @NonNull FrameLayout lyMore, @NonNull TextView tvNameSong, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.lyMore = lyMore;
    this.tvNameSong = tvNameSong;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubSong2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubSong2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is appended to parent
    // afterwards, so parent must be non-null then.
    View root = inflater.inflate(R.layout.item_sub_song_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubSong2Binding bind(@NonNull View rootView) {
    // Stop at the first missing view and report its resource name.
    int id;
    // Example: a tree with img_icon and ly_more but no tv_name_song breaks out with id set to
    // R.id.tv_name_song, and tv_size is never looked up.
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

      id = R.id.tv_name_song;
      TextView tvNameSong = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSong == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      return new ItemSubSong2Binding((ConstraintLayout) rootView, imgIcon, lyMore, tvNameSong,
          tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
