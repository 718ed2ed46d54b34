/*
 * Binds the QR code dialog layout: a FrameLayout root holding a retry control, the QR image and an
 * error container. bind looks these up in that order and wraps them together with the root;
 * inflate builds the layout first and then calls bind. A missing child stops the lookup and raises
 * a NullPointerException carrying that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class QrCodeDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * The lookup result is cast to TextView on assignment, so the view with ID btnRetry must be a
   * TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final LinearLayout llError;

  public QrCodeDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView btnRetry,
      @NonNull ImageView imgQrCode, @NonNull LinearLayout llError) {
    this.root = rootView;
    this.btnRetry = btnRetry;
    this.imgQrCode = imgQrCode;
    this.llError = llError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static QrCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller attaches getRoot() wherever it needs it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_qr_code_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeDialogBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its ID for the error below.
    int id;
    missingId: {
      id = R.id.btnRetry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.img_qr_code;
      ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      id = R.id.llError;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      return new QrCodeDialogBinding((FrameLayout) rootView, btnRetry, imgQrCode, llError);
    }
    // For example, with btnRetry present but img_qr_code absent, the message names img_qr_code and
    // llError is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
