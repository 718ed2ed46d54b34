/*
 * Binds the item_header_transferring layout, a ConstraintLayout root with three TextViews, to
 * final fields of one object. bind searches for tv_info, tv_type_transfer and tv_view_more in that
 * order and returns the object only when all three exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elrelin.fileshare.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransferringHeaderBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView tvInfo;

  public final TextView tvTypeTransfer;

  public final TextView tvViewMore;

  /**
   * No checks are made here; bind is what guarantees the three TextViews are non-null. Passing
   * them in another order would still compile because all three share one type.
   */
  public TransferringHeaderBinding(ConstraintLayout rootView, TextView tvInfo,
      TextView tvTypeTransfer, TextView tvViewMore) {
    this.rootView = rootView;
    this.tvInfo = tvInfo;
    this.tvTypeTransfer = tvTypeTransfer;
    this.tvViewMore = tvViewMore;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TransferringHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TransferringHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws at the addView call below.
    View root = inflater.inflate(R.layout.item_header_transferring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TransferringHeaderBinding bind(View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // If tv_info is present but tv_view_more is not, the block breaks with id equal to
    // R.id.tv_view_more, and the message ends with that view's resource name.
    missingId: {
      id = R.id.tv_info;
      TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_info);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_type_transfer;
      TextView tvTypeTransfer = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_type_transfer);
      if (tvTypeTransfer == null) {
        break missingId;
      }

      id = R.id.tv_view_more;
      TextView tvViewMore = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_view_more);
      if (tvViewMore == null) {
        break missingId;
      }

      return new TransferringHeaderBinding((ConstraintLayout) rootView, tvInfo, tvTypeTransfer,
          tvViewMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
