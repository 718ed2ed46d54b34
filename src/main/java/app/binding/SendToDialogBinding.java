/*
 * Holds typed references to the root FrameLayout of the send_to_dialog layout and five required
 * children: four TextViews and a ConstraintLayout. inflate builds the tree and hands its root to
 * bind, or a caller can pass an existing root to bind directly. bind checks each child in a fixed
 * order and builds the instance only when all are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class SendToDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnIos;

  @NonNull
  public final TextView btnPc;

  @NonNull
  public final TextView btnPhone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout viewExit;

  /**
   * btnIos, btnPc, btnPhone and tvTitle are all TextView, so a reordered call still compiles but
   * binds fields to the wrong views.
   */
  public SendToDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView btnIos,
      @NonNull TextView btnPc, @NonNull TextView btnPhone, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout viewExit) {
    this.rootView = rootView;
    this.btnIos = btnIos;
    this.btnPc = btnPc;
    this.btnPhone = btnPhone;
    this.tvTitle = tvTitle;
    this.viewExit = viewExit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendToDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendToDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not parent, is returned because attachToRoot is false, so bind gets the
    // tree it searches.
    View root = inflater.inflate(R.layout.send_to_dialog, parent, false);
    if (attachToParent) {
      // This throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendToDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order is btn_ios, btn_pc, btn_phone, tvTitle, view_exit; if btn_pc and view_exit are
    // both absent, only btn_pc is reported.
    missingId: {
      id = R.id.btn_ios;
      TextView btnIos = ViewBindings.findChildViewById(rootView, id);
      if (btnIos == null) {
        break missingId;
      }

      id = R.id.btn_pc;
      TextView btnPc = ViewBindings.findChildViewById(rootView, id);
      if (btnPc == null) {
        break missingId;
      }

      id = R.id.btn_phone;
      TextView btnPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnPhone == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_exit;
      ConstraintLayout viewExit = ViewBindings.findChildViewById(rootView, id);
      if (viewExit == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new SendToDialogBinding((FrameLayout) rootView, btnIos, btnPc, btnPhone, tvTitle,
          viewExit);
    }
    // The int id is turned back into its package:id/name form so the message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
