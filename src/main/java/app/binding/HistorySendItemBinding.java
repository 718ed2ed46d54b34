/*
 * Binds the history-send item layout by inflating R.layout.item_history_send, then finding its
 * checkbox, list and date text under the root and keeping them in final fields. Both inflate
 * overloads end in bind, which can also be called on a view inflated elsewhere. bind fails with a
 * NullPointerException naming the first child it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class HistorySendItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; the other three fields are views
   * found beneath it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final RecyclerView rcItem;

  @NonNull
  public final TextView tvDate;

  public HistorySendItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbAll, @NonNull RecyclerView rcItem, @NonNull TextView tvDate) {
    this.root = rootView;
    this.cbAll = cbAll;
    this.rcItem = rcItem;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HistorySendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistorySendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attach false, so the parent only supplies layout parameters.
    // Attaching is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_history_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistorySendItemBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its ID for the error below.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if cb_all is found but
    // rc_item is not, the block breaks with id still set to rc_item, and tv_date is never
    // searched.
    missingId: {
      id = R.id.cb_all;
      CheckBox cbAll = ViewBindings.findChildViewById(rootView, id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.rc_item;
      RecyclerView rcItem = ViewBindings.findChildViewById(rootView, id);
      if (rcItem == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      return new HistorySendItemBinding((ConstraintLayout) rootView, cbAll, rcItem, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
