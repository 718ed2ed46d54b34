/*
 * Binds the activity_hotspot_share layout, a ConstraintLayout root with twenty required children
 * that include a toolbar, a banner view, image views, several panels and step texts. The inflate
 * overloads turn the layout resource into views and pass the root to bind, and bind also accepts a
 * root inflated elsewhere. bind looks up each child by id in a fixed order and builds the binding
 * only when all twenty exist, so its fields never need null checks. When a child is missing, it
 * throws a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;

public final class HotspotShareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final ImageView imgChecked;

  @NonNull
  public final ImageView imgError;

  @NonNull
  public final ImageView imgQrHotspot;

  @NonNull
  public final ImageView imgQrScan;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final ConstraintLayout lyConnect;

  @NonNull
  public final ConstraintLayout lyError;

  @NonNull
  public final LinearLayout lyHotspot;

  @NonNull
  public final LinearLayout lyPass;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtDetailError;

  @NonNull
  public final TextView txtDetailStep2;

  @NonNull
  public final TextView txtDownload;

  @NonNull
  public final TextView txtHotspot;

  @NonNull
  public final TextView txtNextStep;

  @NonNull
  public final TextView txtPassHost;

  @NonNull
  public final TextView txtStep1;

  @NonNull
  public final TextView txtStep2;

  /**
   * Parameters follow the field order, and bind passes them by position. Many neighbours are
   * TextViews, so swapping two of them here or in the call inside bind still compiles and quietly
   * wires the wrong views.
   */
  public HotspotShareBinding(@NonNull ConstraintLayout rootView, @NonNull MyBannerView banner,
      @NonNull TextView btnRetry, @NonNull ImageView imgChecked, @NonNull ImageView imgError,
      @NonNull ImageView imgQrHotspot, @NonNull ImageView imgQrScan,
      @NonNull LinearLayout layoutName, @NonNull ConstraintLayout lyConnect,
      @NonNull ConstraintLayout lyError, @NonNull LinearLayout lyHotspot,
      @NonNull LinearLayout lyPass, @NonNull Toolbar toolbar, @NonNull TextView txtDetailError,
      @NonNull TextView txtDetailStep2, @NonNull TextView txtDownload, @NonNull TextView txtHotspot,
      @NonNull TextView txtNextStep, @NonNull TextView txtPassHost, @NonNull TextView txtStep1,
      @NonNull TextView txtStep2) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnRetry = btnRetry;
    this.imgChecked = imgChecked;
    this.imgError = imgError;
    this.imgQrHotspot = imgQrHotspot;
    this.imgQrScan = imgQrScan;
    this.layoutName = layoutName;
    this.lyConnect = lyConnect;
    this.lyError = lyError;
    this.lyHotspot = lyHotspot;
    this.lyPass = lyPass;
    this.toolbar = toolbar;
    this.txtDetailError = txtDetailError;
    this.txtDetailStep2 = txtDetailStep2;
    this.txtDownload = txtDownload;
    this.txtHotspot = txtHotspot;
    this.txtNextStep = txtNextStep;
    this.txtPassHost = txtPassHost;
    this.txtStep1 = txtStep1;
    this.txtStep2 = txtStep2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotspotShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotspotShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; the
    // parent, if given, only supplies layout params. Attaching happens below by hand, and with
    // attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_hotspot_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotspotShareBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Each failed lookup jumps out of this labeled block with id set to the id that failed.
    // Because the order is fixed, if both lyError and toolbar are missing, the message names
    // lyError, which is checked first.
    missingId: {
      id = R.id.banner;
      // findChildViewById is generic, so if the view under an id has another type, this assignment
      // throws ClassCastException rather than reaching the missing-view error.
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.imgChecked;
      ImageView imgChecked = ViewBindings.findChildViewById(rootView, id);
      if (imgChecked == null) {
        break missingId;
      }

      id = R.id.imgError;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.imgQrHotspot;
      ImageView imgQrHotspot = ViewBindings.findChildViewById(rootView, id);
      if (imgQrHotspot == null) {
        break missingId;
      }

      // The ids in this layout mix camelCase and snake_case while every field is camelCase, so
      // look up a view in the layout by its R.id name, not its field name.
      id = R.id.img_qr_scan;
      ImageView imgQrScan = ViewBindings.findChildViewById(rootView, id);
      if (imgQrScan == null) {
        break missingId;
      }

      id = R.id.layoutName;
      LinearLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.ly_connect;
      ConstraintLayout lyConnect = ViewBindings.findChildViewById(rootView, id);
      if (lyConnect == null) {
        break missingId;
      }

      id = R.id.lyError;
      ConstraintLayout lyError = ViewBindings.findChildViewById(rootView, id);
      if (lyError == null) {
        break missingId;
      }

      id = R.id.ly_hotspot;
      LinearLayout lyHotspot = ViewBindings.findChildViewById(rootView, id);
      if (lyHotspot == null) {
        break missingId;
      }

      id = R.id.lyPass;
      LinearLayout lyPass = ViewBindings.findChildViewById(rootView, id);
      if (lyPass == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtDetailError;
      TextView txtDetailError = ViewBindings.findChildViewById(rootView, id);
      if (txtDetailError == null) {
        break missingId;
      }

      id = R.id.txt_detail_step2;
      TextView txtDetailStep2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDetailStep2 == null) {
        break missingId;
      }

      id = R.id.txt_download;
      TextView txtDownload = ViewBindings.findChildViewById(rootView, id);
      if (txtDownload == null) {
        break missingId;
      }

      id = R.id.txt_hotspot;
      TextView txtHotspot = ViewBindings.findChildViewById(rootView, id);
      if (txtHotspot == null) {
        break missingId;
      }

      id = R.id.txtNextStep;
      TextView txtNextStep = ViewBindings.findChildViewById(rootView, id);
      if (txtNextStep == null) {
        break missingId;
      }

      id = R.id.txt_pass_host;
      TextView txtPassHost = ViewBindings.findChildViewById(rootView, id);
      if (txtPassHost == null) {
        break missingId;
      }

      id = R.id.txtStep1;
      TextView txtStep1 = ViewBindings.findChildViewById(rootView, id);
      if (txtStep1 == null) {
        break missingId;
      }

      id = R.id.txtStep2;
      TextView txtStep2 = ViewBindings.findChildViewById(rootView, id);
      if (txtStep2 == null) {
        break missingId;
      }

      // The root is cast last, after all twenty children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new HotspotShareBinding((ConstraintLayout) rootView, banner, btnRetry, imgChecked,
          imgError, imgQrHotspot, imgQrScan, layoutName, lyConnect, lyError, lyHotspot, lyPass,
          toolbar, txtDetailError, txtDetailStep2, txtDownload, txtHotspot, txtNextStep,
          txtPassHost, txtStep1, txtStep2);
    }
    // The message carries the full resource name of the first missing id, as getResourceName
    // returns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
