/*
 * Binds the layout_transfer_item layout, a ConstraintLayout with a RecyclerView and two text
 * views. inflate creates the tree and calls bind, which requires all three children, checked in
 * the order RecyclerView, info text, send text. When one is absent, bind throws a
 * NullPointerException with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

/**
 * ViewBinding class for R.layout.layout_transfer_item.
 */
public final class LayoutTransferItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * RecyclerView found by R.id.rcl_file_download; this class sets neither an adapter nor a layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView rclFileDownload;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtSend;

  public LayoutTransferItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rclFileDownload, @NonNull TextView txtInfo, @NonNull TextView txtSend) {
    this.root = rootView;
    this.rclFileDownload = rclFileDownload;
    this.txtInfo = txtInfo;
    this.txtSend = txtSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutTransferItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTransferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A true attachToParent is handled by the addView call that
    // follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_transfer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTransferItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and falls through to the error path, with
    // id naming the failed lookup.
    missingId: {
      id = R.id.rcl_file_download;
      RecyclerView rclFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (rclFileDownload == null) {
        break missingId;
      }

      id = R.id.txt_info;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txt_send;
      TextView txtSend = ViewBindings.findChildViewById(rootView, id);
      if (txtSend == null) {
        break missingId;
      }

      return new LayoutTransferItemBinding((ConstraintLayout) rootView, rclFileDownload, txtInfo,
          txtSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
