/*
 * Binds the item_unfinished_task layout, a RelativeLayout root with a CheckBox, a nested
 * RecyclerView and a TextView, to final fields of one object. bind looks up cb_all, rc_child and
 * tv_date in turn. It returns the object when all three are present and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.fileshare.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UnfinishedTaskBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final CheckBox cbAll;

  public final RecyclerView rcChild;

  public final TextView tvDate;

  public UnfinishedTaskBinding(RelativeLayout rootView, CheckBox cbAll,
      RecyclerView rcChild, TextView tvDate) {
    this.rootView = rootView;
    this.cbAll = cbAll;
    this.rcChild = rcChild;
    this.tvDate = tvDate;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static UnfinishedTaskBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UnfinishedTaskBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; attachToParent then decides whether
    // the root is added to it, and requires a non-null parent when true.
    View root = inflater.inflate(R.layout.item_unfinished_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UnfinishedTaskBinding bind(View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      // cb_all and tv_date are the same ids used by the sent-history header item; lookups stay
      // inside this root, so the shared ids do not collide.
      id = R.id.cb_all;
      CheckBox cbAll = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.cb_all);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.rc_child;
      RecyclerView rcChild = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rc_child);
      if (rcChild == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_date);
      if (tvDate == null) {
        break missingId;
      }

      return new UnfinishedTaskBinding((RelativeLayout) rootView, cbAll, rcChild, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
