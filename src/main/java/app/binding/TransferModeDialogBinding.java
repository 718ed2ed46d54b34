/*
 * Holds typed references to the root FrameLayout of the layout_transfer_mode_dialog layout and
 * nine required children: two LinearLayouts, two RadioButtons and five TextViews. inflate creates
 * the tree and passes its root to bind, which also accepts a root the caller already holds. bind
 * looks up every child by id in a fixed order, stops at the first one missing, and only then
 * builds the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class TransferModeDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutHotspot;

  @NonNull
  public final LinearLayout layoutWifi;

  @NonNull
  public final RadioButton rdbWifiDirect;

  @NonNull
  public final RadioButton rdbWifiHotspot;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtExit;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitleHotspot;

  @NonNull
  public final TextView txtTitleWifi;

  /**
   * Arguments lyHotspot and lyWifi are stored in layoutHotspot and layoutWifi, so those fields
   * hold the views with ids lyHotspot and lyWifi. Many arguments share a type, so swapping two
   * LinearLayouts, two RadioButtons or any of the five TextViews compiles but binds the wrong
   * views.
   */
  public TransferModeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout lyHotspot, @NonNull LinearLayout lyWifi,
      @NonNull RadioButton rdbWifiDirect, @NonNull RadioButton rdbWifiHotspot,
      @NonNull TextView txtCancel, @NonNull TextView txtExit, @NonNull TextView txtTitle,
      @NonNull TextView txtTitleHotspot, @NonNull TextView txtTitleWifi) {
    this.rootView = rootView;
    this.layoutHotspot = lyHotspot;
    this.layoutWifi = lyWifi;
    this.rdbWifiDirect = rdbWifiDirect;
    this.rdbWifiHotspot = rdbWifiHotspot;
    this.txtCancel = txtCancel;
    this.txtExit = txtExit;
    this.txtTitle = txtTitle;
    this.txtTitleHotspot = txtTitleHotspot;
    this.txtTitleWifi = txtTitleWifi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferModeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind needs; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.layout_transfer_mode_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferModeDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order is lyHotspot, lyWifi, rdbWifiDirect, rdbWifiHotspot, txtCancel, txtExit, txtTitle,
    // txtTitleHotspot, txtTitleWifi; for example, with txtExit and txtTitleWifi both missing, only
    // txtExit is reported.
    missingId: {
      id = R.id.lyHotspot;
      LinearLayout lyHotspot = ViewBindings.findChildViewById(rootView, id);
      if (lyHotspot == null) {
        break missingId;
      }

      id = R.id.lyWifi;
      LinearLayout lyWifi = ViewBindings.findChildViewById(rootView, id);
      if (lyWifi == null) {
        break missingId;
      }

      id = R.id.rdbWifiDirect;
      RadioButton rdbWifiDirect = ViewBindings.findChildViewById(rootView, id);
      if (rdbWifiDirect == null) {
        break missingId;
      }

      id = R.id.rdbWifiHotspot;
      RadioButton rdbWifiHotspot = ViewBindings.findChildViewById(rootView, id);
      if (rdbWifiHotspot == null) {
        break missingId;
      }

      id = R.id.txtCancel;
      TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txtExit;
      TextView txtExit = ViewBindings.findChildViewById(rootView, id);
      if (txtExit == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitleHotspot;
      TextView txtTitleHotspot = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleHotspot == null) {
        break missingId;
      }

      id = R.id.txtTitleWifi;
      TextView txtTitleWifi = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleWifi == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new TransferModeDialogBinding((FrameLayout) rootView, lyHotspot, lyWifi, rdbWifiDirect,
          rdbWifiHotspot, txtCancel, txtExit, txtTitle, txtTitleHotspot, txtTitleWifi);
    }
    // The message ends with the full name of the first missing id, in package:id/name form, such
    // as one ending in id/txtExit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
