/*
 * Holds the two required children of the item_app_2 layout, a LinearLayout and a title TextView,
 * under a ConstraintLayout root. Inflation always ends in bind, which looks up ly_app before title
 * and throws a NullPointerException naming the first id it cannot find.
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

public final class AppItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lyApp;

  @NonNull
  public final TextView title;

  public AppItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout lyApp,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.lyApp = lyApp;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root; the manual addView
    // below attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_app_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // If ly_app is missing, id still holds ly_app when the block is left, even if title is missing
    // too.
    missingId: {
      id = R.id.ly_app;
      LinearLayout lyApp = ViewBindings.findChildViewById(rootView, id);
      if (lyApp == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root of another type fails here
      // with ClassCastException.
      return new AppItemBinding((ConstraintLayout) rootView, lyApp, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
