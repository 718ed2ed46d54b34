/*
 * Binds the item_title_app_system layout to the same three required children as
 * TitleAppItemBinding: a CheckBox cb_all and TextViews tv_all and tv_type_app, under a
 * ConstraintLayout root. Only the inflated layout resource differs. bind therefore succeeds on a
 * view from either layout when the ids and types match, yet the two binding classes are separate
 * types and cannot be swapped for each other.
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

public final class TitleAppSystemItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvTypeApp;

  public TitleAppSystemItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbAll,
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
  public static TitleAppSystemItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleAppSystemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // item_title_app_system is the only layout this class inflates. The addView below does the
    // attaching instead of the inflater, so the root returned here is the item itself.
    View root = inflater.inflate(R.layout.item_title_app_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleAppSystemItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      return new TitleAppSystemItemBinding((ConstraintLayout) rootView, cbAll, tvAll, tvTypeApp);
    }
    // For example, a layout that has cb_all but lacks tv_all leaves id equal to R.id.tv_all here,
    // and the message names tv_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
