/*
 * Binds a photo history header layout: a RelativeLayout root holding a select-all checkbox and a
 * date text. Instances come from inflate or bind, and bind requires both children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

/**
 * The type Item photo history header binding.
 */
public final class ItemPhotoHistoryHeaderBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final CheckBox cbAll;

  public final TextView tvDate;

  public ItemPhotoHistoryHeaderBinding(RelativeLayout rootView, CheckBox cbAll,
      TextView tvDate) {
    this.rootView = rootView;
    this.cbAll = cbAll;
    this.tvDate = tvDate;
  }

  @Override
  public RelativeLayout getRoot() {
    return this.rootView;
  }

  public static ItemPhotoHistoryHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPhotoHistoryHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached and attached by hand only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_photo_history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * cb_all is searched for first, so when both children are missing the error names cb_all.
   */
  public static ItemPhotoHistoryHeaderBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cb_all;
      CheckBox cbAll = ViewBindings.findChildViewById(rootView, id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new ItemPhotoHistoryHeaderBinding((RelativeLayout) rootView, cbAll, tvDate);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
