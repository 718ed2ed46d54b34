/*
 * Gathers the twenty-four required views of the activity_scan_qrcode layout into final fields of
 * one object whose root is a RelativeLayout. They include a DecoratedBarcodeView scanner, a
 * LottieAnimationView, a RecyclerView and several ConstraintLayout panels. Callers inflate the
 * layout through either inflate overload, which hands the root to bind. bind looks each view up by
 * id in a fixed order and returns the object only when all are found; the first missing id aborts
 * binding with a NullPointerException carrying that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScanQrCodeBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; bind casts the passed root to RelativeLayout, so a layout whose
   * root is another type fails there with ClassCastException.
   */
  public final RelativeLayout rootView;

  public final LottieAnimationView animationScan;

  public final MyBannerView banner;

  /**
   * Several fields, this one included, are camelCase forms of snake_case ids (barcode_scanner
   * here, btn_ok for btnOk), so search the layout by the id used in bind, not by the field name.
   */
  public final DecoratedBarcodeView barcodeScanner;

  public final TextView btnOk;

  public final TextView hotspot;

  public final ImageView imgDetail;

  public final ImageView imgHowToUse;

  public final ImageView imgRetry;

  public final ConstraintLayout layoutNotFound;

  public final ConstraintLayout layoutScanAvatar;

  public final ConstraintLayout layoutScanQrCode;

  public final LinearLayout lyBtn;

  public final ConstraintLayout lyDetail;

  public final LinearLayout lyTurnOnWifi;

  public final RecyclerView rclDevices;

  public final TextView titleAppTextView;

  public final Toolbar toolbar;

  public final TextView tvRetry;

  public final TextView txtDetail;

  public final TextView txtOpenCamera;

  public final TextView txtOpenScan;

  public final TextView txtTapAvatar;

  public final TextView txtTitleNotFound;

  public final TextView txtTitleSearch;

  /**
   * Stores each argument as given with no null check; only bind guarantees every field is
   * non-null, so build instances through bind or inflate.
   */
  public ScanQrCodeBinding(RelativeLayout rootView,
      LottieAnimationView animationScan, MyBannerView banner,
      DecoratedBarcodeView barcodeScanner, TextView btnOk,
      TextView hotspot, ImageView imgDetail, ImageView imgHowToUse,
      ImageView imgRetry, ConstraintLayout layoutNotFound,
      ConstraintLayout layoutScanAvatar, ConstraintLayout layoutScanQrCode,
      LinearLayout lyBtn, ConstraintLayout lyDetail,
      LinearLayout lyTurnOnWifi, RecyclerView rclDevices,
      TextView titleAppTextView, Toolbar toolbar, TextView tvRetry,
      TextView txtDetail, TextView txtOpenCamera, TextView txtOpenScan,
      TextView txtTapAvatar, TextView txtTitleNotFound,
      TextView txtTitleSearch) {
    this.rootView = rootView;
    this.animationScan = animationScan;
    this.banner = banner;
    this.barcodeScanner = barcodeScanner;
    this.btnOk = btnOk;
    this.hotspot = hotspot;
    this.imgDetail = imgDetail;
    this.imgHowToUse = imgHowToUse;
    this.imgRetry = imgRetry;
    this.layoutNotFound = layoutNotFound;
    this.layoutScanAvatar = layoutScanAvatar;
    this.layoutScanQrCode = layoutScanQrCode;
    this.lyBtn = lyBtn;
    this.lyDetail = lyDetail;
    this.lyTurnOnWifi = lyTurnOnWifi;
    this.rclDevices = rclDevices;
    this.titleAppTextView = titleAppTextView;
    this.toolbar = toolbar;
    this.tvRetry = tvRetry;
    this.txtDetail = txtDetail;
    this.txtOpenCamera = txtOpenCamera;
    this.txtOpenScan = txtOpenScan;
    this.txtTapAvatar = txtTapAvatar;
    this.txtTitleNotFound = txtTitleNotFound;
    this.txtTitleSearch = txtTitleSearch;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes have no parent to resolve against
   * and the view stays detached until the caller adds it.
   */
  public static ScanQrCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScanQrCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout params while
    // the call still returns this layout's root rather than the parent; the addView below attaches
    // it when asked. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_scan_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of an inflated activity_scan_qrcode layout. Lookups run in field order and
   * stop at the first failure, so when several views are missing only the earliest one is
   * reported.
   */
  public static ScanQrCodeBinding bind(View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // The labeled block acts as an early exit: each failed lookup breaks out with id still set to
    // the view it was seeking. The only way out of the block that avoids the throw is the return
    // at its end.
    missingId: {
      id = R.id.animationScan;
      // The cast trusts the layout: if a view with this id exists but is not a
      // LottieAnimationView, a ClassCastException is thrown instead of the missing-view error, and
      // the same holds for every cast below.
      LottieAnimationView animationScan = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.animationScan);
      if (animationScan == null) {
        break missingId;
      }

      id = R.id.banner;
      // No view here is optional, so removing any of them from the layout makes bind throw.
      MyBannerView banner = (MyBannerView) ViewBindings.findChildViewById(rootView, R.id.banner);
      if (banner == null) {
        break missingId;
      }

      id = R.id.barcode_scanner;
      DecoratedBarcodeView barcodeScanner = (DecoratedBarcodeView) ViewBindings.findChildViewById(rootView, R.id.barcode_scanner);
      if (barcodeScanner == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_ok);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.hotspot;
      TextView hotspot = (TextView) ViewBindings.findChildViewById(rootView, R.id.hotspot);
      if (hotspot == null) {
        break missingId;
      }

      id = R.id.img_detail;
      ImageView imgDetail = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_detail);
      if (imgDetail == null) {
        break missingId;
      }

      id = R.id.img_how_to_use;
      ImageView imgHowToUse = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_how_to_use);
      if (imgHowToUse == null) {
        break missingId;
      }

      id = R.id.imgRetry;
      ImageView imgRetry = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imgRetry);
      if (imgRetry == null) {
        break missingId;
      }

      id = R.id.layoutNotFound;
      ConstraintLayout layoutNotFound = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layoutNotFound);
      if (layoutNotFound == null) {
        break missingId;
      }

      id = R.id.layoutScanAvatar;
      ConstraintLayout layoutScanAvatar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layoutScanAvatar);
      if (layoutScanAvatar == null) {
        break missingId;
      }

      id = R.id.layoutScanQrCode;
      ConstraintLayout layoutScanQrCode = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layoutScanQrCode);
      if (layoutScanQrCode == null) {
        break missingId;
      }

      id = R.id.ly_btn;
      LinearLayout lyBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ly_btn);
      if (lyBtn == null) {
        break missingId;
      }

      id = R.id.ly_detail;
      ConstraintLayout lyDetail = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.ly_detail);
      if (lyDetail == null) {
        break missingId;
      }

      id = R.id.ly_turn_on_wifi;
      LinearLayout lyTurnOnWifi = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ly_turn_on_wifi);
      if (lyTurnOnWifi == null) {
        break missingId;
      }

      id = R.id.rclDevices;
      RecyclerView rclDevices = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rclDevices);
      if (rclDevices == null) {
        break missingId;
      }

      id = R.id.titleAppTextView;
      TextView titleAppTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleAppTextView);
      if (titleAppTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is also an id in RequiredLocationBinding; each binding searches only inside its
      // own root, so the same id in two layouts does not clash.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_retry);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.txt_detail;
      TextView txtDetail = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_detail);
      if (txtDetail == null) {
        break missingId;
      }

      id = R.id.txt_open_camera;
      TextView txtOpenCamera = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_open_camera);
      if (txtOpenCamera == null) {
        break missingId;
      }

      id = R.id.txt_open_scan;
      TextView txtOpenScan = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_open_scan);
      if (txtOpenScan == null) {
        break missingId;
      }

      id = R.id.txt_tap_avatar;
      TextView txtTapAvatar = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_tap_avatar);
      if (txtTapAvatar == null) {
        break missingId;
      }

      id = R.id.txtTitleNotFound;
      TextView txtTitleNotFound = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtTitleNotFound);
      if (txtTitleNotFound == null) {
        break missingId;
      }

      id = R.id.txtTitleSearch;
      TextView txtTitleSearch = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtTitleSearch);
      if (txtTitleSearch == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The argument order must match the
      // constructor's parameters, since many share the TextView type and a swap would still
      // compile.
      return new ScanQrCodeBinding((RelativeLayout) rootView, animationScan, banner, barcodeScanner,
          btnOk, hotspot, imgDetail, imgHowToUse, imgRetry, layoutNotFound, layoutScanAvatar,
          layoutScanQrCode, lyBtn, lyDetail, lyTurnOnWifi, rclDevices, titleAppTextView, toolbar,
          tvRetry, txtDetail, txtOpenCamera, txtOpenScan, txtTapAvatar, txtTitleNotFound,
          txtTitleSearch);
    }
    // getResourceName turns the int id into package:type/entry form, such as
    // ...:id/barcode_scanner when the scanner is absent, and throws Resources.NotFoundException if
    // the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
