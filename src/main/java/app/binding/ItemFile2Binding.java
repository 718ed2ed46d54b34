/*
 * Binds the item_file_2 layout, a ConstraintLayout with a LinearLayout at ly_file and a TextView
 * at title below it, to typed final fields. inflate builds the tree and hands its root to bind,
 * which fails with a NullPointerException naming the first of the two ids it cannot find.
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

public final class ItemFile2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lyFile;

  @NonNull
  public final TextView title;

  public ItemFile2Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout lyFile,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.lyFile = lyFile;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFile2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the root take that parent's layout params without being attached.
   * addView attaches it only when attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static ItemFile2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_file_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFile2Binding bind(@NonNull View rootView) {
    // Stop at the first missing view and report its resource name.
    int id;
    // If ly_file is found but title is not, id is R.id.title when the break happens, so the
    // message names title.
    missingId: {
      id = R.id.ly_file;
      LinearLayout lyFile = ViewBindings.findChildViewById(rootView, id);
      if (lyFile == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemFile2Binding((ConstraintLayout) rootView, lyFile, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
