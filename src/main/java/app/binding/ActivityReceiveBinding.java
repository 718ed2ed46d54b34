/*
 * Holds typed references to the root ConstraintLayout of the activity_receive layout and the
 * thirty-two child views it must contain. The two inflate methods build the view tree from that
 * layout and pass its root to bind. bind looks up every child by id, stops at the first one it
 * cannot find, and otherwise passes all of them to the constructor. Callers read the public final
 * fields; after construction nothing is looked up again, so the fields stay tied to that one
 * inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityReceiveBinding implements ViewBinding {
  /**
   * This is the same object bind received, kept under its ConstraintLayout type. bind casts it, so
   * a layout whose top element is another view class throws a ClassCastException, and no binding
   * is created.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MyBannerView banner;

  /**
   * This field is looked up by the id btn_ok, while btnRetry uses the id btnRetry. When renaming
   * views, match the id spelling used in bind, not the field name.
   */
  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final ImageView imgError;

  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final ImageView imgTypeTransfer;

  @NonNull
  public final ConstraintLayout lyDetail;

  @NonNull
  public final ConstraintLayout lyError;

  @NonNull
  public final LinearLayout lyHotspot;

  @NonNull
  public final LinearLayout lyInfoScan;

  @NonNull
  public final FrameLayout lyQrCode;

  @NonNull
  public final LinearLayout lyTurnOffWifi;

  @NonNull
  public final LinearLayout lyTypeConnect;

  @NonNull
  public final ProgressBar pgbSize;

  @NonNull
  public final ProgressBar prgWaiting;

  @NonNull
  public final TextView titleAppTextView;

  @NonNull
  public final TextView titleHotspot;

  @NonNull
  public final TextView titlePass;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNum1;

  @NonNull
  public final TextView tvNum2;

  @NonNull
  public final TextView tvNum3;

  @NonNull
  public final TextView txtDetail;

  @NonNull
  public final TextView txtDetailError;

  @NonNull
  public final TextView txtHintInternal;

  @NonNull
  public final TextView txtHotspot;

  @NonNull
  public final TextView txtInstall;

  @NonNull
  public final TextView txtPassHost;

  @NonNull
  public final TextView txtRequires;

  @NonNull
  public final TextView txtTitleInternal;

  @NonNull
  public final TextView txtTypeTransfer;

  public ActivityReceiveBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull MyBannerView banner, @NonNull TextView btnOk, @NonNull TextView btnRetry,
      @NonNull ImageView imgError, @NonNull ImageView imgQrCode, @NonNull ImageView imgTypeTransfer,
      @NonNull ConstraintLayout lyDetail, @NonNull ConstraintLayout lyError,
      @NonNull LinearLayout lyHotspot, @NonNull LinearLayout lyInfoScan,
      @NonNull FrameLayout lyQrCode, @NonNull LinearLayout lyTurnOffWifi,
      @NonNull LinearLayout lyTypeConnect, @NonNull ProgressBar pgbSize,
      @NonNull ProgressBar prgWaiting, @NonNull TextView titleAppTextView,
      @NonNull TextView titleHotspot,
      @NonNull TextView titlePass, @NonNull Toolbar toolbar, @NonNull TextView tvNum1,
      @NonNull TextView tvNum2, @NonNull TextView tvNum3, @NonNull TextView txtDetail,
      @NonNull TextView txtDetailError, @NonNull TextView txtHintInternal,
      @NonNull TextView txtHotspot, @NonNull TextView txtInstall, @NonNull TextView txtPassHost,
      @NonNull TextView txtRequires, @NonNull TextView txtTitleInternal,
      @NonNull TextView txtTypeTransfer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.banner = banner;
    this.btnOk = btnOk;
    this.btnRetry = btnRetry;
    this.imgError = imgError;
    this.imgQrCode = imgQrCode;
    this.imgTypeTransfer = imgTypeTransfer;
    this.lyDetail = lyDetail;
    this.lyError = lyError;
    this.lyHotspot = lyHotspot;
    this.lyInfoScan = lyInfoScan;
    this.lyQrCode = lyQrCode;
    this.lyTurnOffWifi = lyTurnOffWifi;
    this.lyTypeConnect = lyTypeConnect;
    this.pgbSize = pgbSize;
    this.prgWaiting = prgWaiting;
    this.titleAppTextView = titleAppTextView;
    this.titleHotspot = titleHotspot;
    this.titlePass = titlePass;
    this.toolbar = toolbar;
    this.tvNum1 = tvNum1;
    this.tvNum2 = tvNum2;
    this.tvNum3 = tvNum3;
    this.txtDetail = txtDetail;
    this.txtDetailError = txtDetailError;
    this.txtHintInternal = txtHintInternal;
    this.txtHotspot = txtHotspot;
    this.txtInstall = txtInstall;
    this.txtPassHost = txtPassHost;
    this.txtRequires = txtRequires;
    this.txtTitleInternal = txtTitleInternal;
    this.txtTypeTransfer = txtTypeTransfer;
  }

  /**
   * Returns the ConstraintLayout type rather than plain View, as a covariant override, so callers
   * get layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. With a null parent, LayoutInflater builds no layout params from the
   * root's layout_ attributes, so those attributes are not applied at inflation time.
   */
  @NonNull
  public static ActivityReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps inflate returning the new root rather than parent, and the root is what bind
    // needs. Passing parent still lets the inflater create layout params that suit the parent's
    // type.
    View root = inflater.inflate(R.layout.activity_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child under rootView. rootView must be an inflated activity_receive
   * tree, or another tree with the same ids and view types. The first absent id ends the search
   * with a NullPointerException that names it, and no partial binding is ever returned.
   */
  @NonNull
  public static ActivityReceiveBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break. Each step assigns the
    // id before searching, so after a break it holds the id that was not found.
    int id;
    // The labeled block is the single exit for all thirty-two failures: a break skips the
    // constructor and lands on the error code below, while success returns from inside the block.
    // The String declared after the block reuses the name missingId, which Java allows because
    // labels and variables live in separate namespaces.
    missingId: {
      id = R.id.appBar;
      // findChildViewById returns the view typed as the variable it is assigned to. A view with
      // this id but of another class therefore fails with a ClassCastException, not the
      // missing-view error.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first gap. For example, if both banner and
      // toolbar are absent, the exception names only banner, because its check comes first and the
      // toolbar lookup never runs.
      id = R.id.banner;
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.imgError;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.img_qr_code;
      ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      id = R.id.imgTypeTransfer;
      ImageView imgTypeTransfer = ViewBindings.findChildViewById(rootView, id);
      if (imgTypeTransfer == null) {
        break missingId;
      }

      id = R.id.lyDetail;
      ConstraintLayout lyDetail = ViewBindings.findChildViewById(rootView, id);
      if (lyDetail == null) {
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

      id = R.id.lyInfoScan;
      LinearLayout lyInfoScan = ViewBindings.findChildViewById(rootView, id);
      if (lyInfoScan == null) {
        break missingId;
      }

      id = R.id.ly_qr_code;
      FrameLayout lyQrCode = ViewBindings.findChildViewById(rootView, id);
      if (lyQrCode == null) {
        break missingId;
      }

      id = R.id.ly_turn_off_wifi;
      LinearLayout lyTurnOffWifi = ViewBindings.findChildViewById(rootView, id);
      if (lyTurnOffWifi == null) {
        break missingId;
      }

      id = R.id.lyTypeConnect;
      LinearLayout lyTypeConnect = ViewBindings.findChildViewById(rootView, id);
      if (lyTypeConnect == null) {
        break missingId;
      }

      id = R.id.pgb_size;
      ProgressBar pgbSize = ViewBindings.findChildViewById(rootView, id);
      if (pgbSize == null) {
        break missingId;
      }

      id = R.id.prgWaiting;
      ProgressBar prgWaiting = ViewBindings.findChildViewById(rootView, id);
      if (prgWaiting == null) {
        break missingId;
      }

      id = R.id.titleAppTextView;
      TextView titleAppTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleAppTextView == null) {
        break missingId;
      }

      id = R.id.title_hotspot;
      TextView titleHotspot = ViewBindings.findChildViewById(rootView, id);
      if (titleHotspot == null) {
        break missingId;
      }

      id = R.id.title_pass;
      TextView titlePass = ViewBindings.findChildViewById(rootView, id);
      if (titlePass == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNum1;
      TextView tvNum1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum1 == null) {
        break missingId;
      }

      id = R.id.tvNum2;
      TextView tvNum2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum2 == null) {
        break missingId;
      }

      id = R.id.tvNum3;
      TextView tvNum3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum3 == null) {
        break missingId;
      }

      id = R.id.txt_detail;
      TextView txtDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtDetail == null) {
        break missingId;
      }

      id = R.id.txtDetailError;
      TextView txtDetailError = ViewBindings.findChildViewById(rootView, id);
      if (txtDetailError == null) {
        break missingId;
      }

      id = R.id.txt_hint_internal;
      TextView txtHintInternal = ViewBindings.findChildViewById(rootView, id);
      if (txtHintInternal == null) {
        break missingId;
      }

      id = R.id.txt_hotspot;
      TextView txtHotspot = ViewBindings.findChildViewById(rootView, id);
      if (txtHotspot == null) {
        break missingId;
      }

      id = R.id.txt_install;
      TextView txtInstall = ViewBindings.findChildViewById(rootView, id);
      if (txtInstall == null) {
        break missingId;
      }

      id = R.id.txt_pass_host;
      TextView txtPassHost = ViewBindings.findChildViewById(rootView, id);
      if (txtPassHost == null) {
        break missingId;
      }

      id = R.id.txt_requires;
      TextView txtRequires = ViewBindings.findChildViewById(rootView, id);
      if (txtRequires == null) {
        break missingId;
      }

      id = R.id.txt_title_internal;
      TextView txtTitleInternal = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleInternal == null) {
        break missingId;
      }

      id = R.id.txtTypeTransfer;
      TextView txtTypeTransfer = ViewBindings.findChildViewById(rootView, id);
      if (txtTypeTransfer == null) {
        break missingId;
      }

      // Reached only after all thirty-two lookups succeed. Arguments follow the constructor's
      // parameter order. Many of them are TextViews, so swapping two neighbours here would still
      // compile but bind the wrong views.
      return new ActivityReceiveBinding((ConstraintLayout) rootView, appBar, banner, btnOk,
          btnRetry, imgError, imgQrCode, imgTypeTransfer, lyDetail, lyError, lyHotspot, lyInfoScan,
          lyQrCode, lyTurnOffWifi, lyTypeConnect, pgbSize, prgWaiting, titleAppTextView, titleHotspot,
          titlePass, toolbar, tvNum1, tvNum2, tvNum3, txtDetail, txtDetailError, txtHintInternal,
          txtHotspot, txtInstall, txtPassHost, txtRequires, txtTitleInternal, txtTypeTransfer);
    }
    // Turns the numeric id into its full resource name, of the form package:type/entry, so the
    // message points at the layout entry rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a missing view must catch NullPointerException, since that is
    // the type thrown here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
