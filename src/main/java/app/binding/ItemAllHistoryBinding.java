/*
 * Holds typed references to the root RelativeLayout of the item_all_history layout and four
 * required children: a CheckBox, a RecyclerView and two TextViews. inflate creates the tree and
 * passes the root to bind, which also accepts a root the caller already has. bind throws on the
 * first missing child, so a built instance always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class ItemAllHistoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final RecyclerView rcChild;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTotalFile;

  /**
   * tvDate and tvTotalFile are both TextView, so passing them in swapped order compiles but binds
   * each field to the other view.
   */
  public ItemAllHistoryBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbAll,
      @NonNull RecyclerView rcChild, @NonNull TextView tvDate, @NonNull TextView tvTotalFile) {
    this.rootView = rootView;
    this.cbAll = cbAll;
    this.rcChild = rcChild;
    this.tvDate = tvDate;
    this.tvTotalFile = tvTotalFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is returned for bind.
    View root = inflater.inflate(R.layout.item_all_history, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cb_all;
      CheckBox cbAll = ViewBindings.findChildViewById(rootView, id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.rc_child;
      RecyclerView rcChild = ViewBindings.findChildViewById(rootView, id);
      if (rcChild == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_total_file;
      TextView tvTotalFile = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalFile == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new ItemAllHistoryBinding((RelativeLayout) rootView, cbAll, rcChild, tvDate,
          tvTotalFile);
    }
    // For example, a root holding cb_all and rc_child but no tv_date reports tv_date, since the
    // lookup stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
