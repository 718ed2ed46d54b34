/*
 * Wraps the dialog_unzip_file layout: a root CardView holding two text-view buttons, a
 * RelativeLayout, a LinearLayout and two further text views, all exposed as final fields. Both
 * inflate overloads build the tree from that layout and call bind. bind checks the six children in
 * order and throws NullPointerException with the first missing id. Otherwise bind assembles the
 * binding, and it can also wrap a tree inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class UnzipDialogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView btnCancelUnzip;

  @NonNull
  public final TextView btnUnzip;

  @NonNull
  public final RelativeLayout lyConfirm;

  @NonNull
  public final LinearLayout lyUnzipping;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final TextView tvUnzip;

  /**
   * Stores the given views without checking them. Callers other than bind must pass views that
   * actually belong to this dialog's tree.
   */
  public UnzipDialogBinding(@NonNull final CardView rootView,
      @NonNull final TextView btnCancelUnzip, @NonNull final TextView btnUnzip,
      @NonNull final RelativeLayout lyConfirm, @NonNull final LinearLayout lyUnzipping,
      @NonNull final TextView tvPath, @NonNull final TextView tvUnzip) {
    this.rootView = rootView;
    this.btnCancelUnzip = btnCancelUnzip;
    this.btnUnzip = btnUnzip;
    this.lyConfirm = lyConfirm;
    this.lyUnzipping = lyUnzipping;
    this.tvPath = tvPath;
    this.tvUnzip = tvUnzip;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UnzipDialogBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnzipDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false, so the parent only informs layout params and the inflated root is
    // returned. Adding it to the parent is a separate step below.
    View root = inflater.inflate(R.layout.dialog_unzip_file, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnzipDialogBinding bind(@NonNull final View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any lookup returning null breaks out to the throw, with id holding that child's id. The
    // constructor call runs only after all six lookups succeed.
    missingId: {
      id = R.id.btn_cancel_unzip;
      TextView btnCancelUnzip = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelUnzip == null) {
        break missingId;
      }

      id = R.id.btn_unzip;
      TextView btnUnzip = ViewBindings.findChildViewById(rootView, id);
      if (btnUnzip == null) {
        break missingId;
      }

      id = R.id.ly_confirm;
      RelativeLayout lyConfirm = ViewBindings.findChildViewById(rootView, id);
      if (lyConfirm == null) {
        break missingId;
      }

      id = R.id.ly_unzipping;
      LinearLayout lyUnzipping = ViewBindings.findChildViewById(rootView, id);
      if (lyUnzipping == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      id = R.id.tv_unzip;
      TextView tvUnzip = ViewBindings.findChildViewById(rootView, id);
      if (tvUnzip == null) {
        break missingId;
      }

      // The cast requires the dialog layout's root to be a CardView.
      return new UnzipDialogBinding((CardView) rootView, btnCancelUnzip, btnUnzip, lyConfirm,
          lyUnzipping, tvPath, tvUnzip);
    }
    // getResourceName gives the package:type/entry form of the failed id, for example a name
    // ending in id/tv_path when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so code guarding against a mismatched
    // layout has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
