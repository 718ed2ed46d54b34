/*
 * Wraps the item_app layout so callers reach its root RelativeLayout and four required child views
 * through final fields rather than by id lookups. Both inflate overloads create the view tree and
 * pass it to bind. bind finds each child, fails fast when one is absent and builds the instance.
 * bind also accepts a tree inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class AppItemBinding2 implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final LinearLayout lySelected;

  @NonNull
  public final RecyclerView rcApp;

  @NonNull
  public final TextView tvTypeApp;

  public AppItemBinding2(@NonNull final RelativeLayout rootView, @NonNull final CheckBox cbAll,
      @NonNull final LinearLayout lySelected, @NonNull final RecyclerView rcApp,
      @NonNull final TextView tvTypeApp) {
    this.rootView = rootView;
    this.cbAll = cbAll;
    this.lySelected = lySelected;
    this.rcApp = rcApp;
    this.tvTypeApp = tvTypeApp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemBinding2 inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemBinding2 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from it without
    // adding the view. The inflated view itself is therefore returned, and attaching is left to
    // the step below.
    View root = inflater.inflate(R.layout.item_app, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemBinding2 bind(@NonNull final View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block to the throw, with id still holding the id that was
    // not found. The constructor call is reached only when all four lookups succeed.
    missingId: {
      id = R.id.cb_all;
      CheckBox cbAll = ViewBindings.findChildViewById(rootView, id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.lySelected;
      LinearLayout lySelected = ViewBindings.findChildViewById(rootView, id);
      if (lySelected == null) {
        break missingId;
      }

      id = R.id.rc_app;
      RecyclerView rcApp = ViewBindings.findChildViewById(rootView, id);
      if (rcApp == null) {
        break missingId;
      }

      id = R.id.tv_type_app;
      TextView tvTypeApp = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeApp == null) {
        break missingId;
      }

      // The cast expects the layout root to be a RelativeLayout.
      return new AppItemBinding2((RelativeLayout) rootView, cbAll, lySelected, rcApp, tvTypeApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
