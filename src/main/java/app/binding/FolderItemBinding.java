/*
 * Binds the item_folder_2 layout: a ConstraintLayout root with a required LinearLayout ly_folder
 * and a TextView title. bind checks ly_folder first and then title. It throws a
 * NullPointerException naming the first one absent, and otherwise returns an instance holding all
 * three views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class FolderItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lyFolder;

  @NonNull
  public final TextView title;

  public FolderItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout lyFolder,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.lyFolder = lyFolder;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is item_folder_2 while the class is FolderItemBinding, so when editing
    // the layout, look it up by that resource name, not the class name.
    View root = inflater.inflate(R.layout.item_folder_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ly_folder;
      LinearLayout lyFolder = ViewBindings.findChildViewById(rootView, id);
      if (lyFolder == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast requires the root element of
      // item_folder_2 to be a ConstraintLayout.
      return new FolderItemBinding((ConstraintLayout) rootView, lyFolder, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
