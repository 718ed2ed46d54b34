/*
 * Binds the scan bottom sheet layout, a LinearLayout root with two text views. inflate creates the
 * tree and passes it to bind, which finds txt_detail_scan and then txt_goit. It returns a binding
 * holding both views plus the root, or throws a NullPointerException naming the first one it could
 * not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class ScanBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView txtDetailScan;

  @NonNull
  public final TextView txtGoit;

  /**
   * Stores the views without checking them; bind is the path that checks each one exists before
   * calling this constructor.
   */
  public ScanBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView txtDetailScan,
      @NonNull TextView txtGoit) {
    this.root = rootView;
    this.txtDetailScan = txtDetailScan;
    this.txtGoit = txtGoit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScanBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false even when attachToParent is true, so the view is added only
    // once, by the addView below.
    View root = inflater.inflate(R.layout.layout_scan_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanBottomSheetBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its ID for the error below.
    int id;
    missingId: {
      id = R.id.txt_detail_scan;
      TextView txtDetailScan = ViewBindings.findChildViewById(rootView, id);
      if (txtDetailScan == null) {
        break missingId;
      }

      id = R.id.txt_goit;
      TextView txtGoit = ViewBindings.findChildViewById(rootView, id);
      if (txtGoit == null) {
        break missingId;
      }

      return new ScanBottomSheetBinding((LinearLayout) rootView, txtDetailScan, txtGoit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
