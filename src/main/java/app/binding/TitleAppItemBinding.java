/*
 * Binds the item_title_app layout: a ConstraintLayout root with a CheckBox cb_all and TextViews
 * tv_all and tv_type_app, all required. bind looks them up in that order, throws naming the first
 * missing id, and otherwise returns the binding. TitleAppSystemItemBinding reads the same three
 * ids from a different layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class TitleAppItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvTypeApp;

  public TitleAppItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbAll,
      @NonNull TextView tvAll, @NonNull TextView tvTypeApp) {
    this.rootView = rootView;
    this.cbAll = cbAll;
    this.tvAll = tvAll;
    this.tvTypeApp = tvTypeApp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_title_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleAppItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.cb_all is the same id that TitleAppSystemItemBinding looks up. Renaming it in one
      // layout needs the matching change in that layout's bind method too.
      id = R.id.cb_all;
      CheckBox cbAll = ViewBindings.findChildViewById(rootView, id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_type_app;
      TextView tvTypeApp = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeApp == null) {
        break missingId;
      }

      // Reached only after cb_all, tv_all and tv_type_app are all found. The cast needs the root
      // of item_title_app to be a ConstraintLayout.
      return new TitleAppItemBinding((ConstraintLayout) rootView, cbAll, tvAll, tvTypeApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
