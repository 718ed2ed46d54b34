/*
 * Binds the item_header_sent_history layout, a RelativeLayout root holding a CheckBox and a
 * TextView, to two final fields. inflate builds the view tree and passes it to bind. bind finds
 * cb_all and then tv_date, and throws a NullPointerException naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrelin.fileshare.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SentHistoryHeaderBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final CheckBox cbAll;

  public final TextView tvDate;

  public SentHistoryHeaderBinding(RelativeLayout rootView, CheckBox cbAll,
      TextView tvDate) {
    this.rootView = rootView;
    this.cbAll = cbAll;
    this.tvDate = tvDate;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SentHistoryHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SentHistoryHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the parent's layout params apply and the root,
    // not the parent, is returned; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_header_sent_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SentHistoryHeaderBinding bind(View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      // Setting id ahead of the lookup keeps the error message tied to the view that failed, here
      // cb_all being checked before tv_date.
      id = R.id.cb_all;
      CheckBox cbAll = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.cb_all);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_date);
      if (tvDate == null) {
        break missingId;
      }

      return new SentHistoryHeaderBinding((RelativeLayout) rootView, cbAll, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
