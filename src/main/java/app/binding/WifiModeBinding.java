/*
 * Binds the activity_wifi_mode layout: a ConstraintLayout root with a banner, a toolbar, a
 * progress bar, a check image, two nested ConstraintLayouts and eight text views. Both inflate
 * overloads produce the view tree and pass it to bind, which can also take a tree inflated
 * elsewhere. bind resolves the fourteen children one id at a time in declaration order and builds
 * the binding only when none is missing, so all fields are non-null. The first absent id stops the
 * lookups and is reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * ViewBinding class for R.layout.activity_wifi_mode.
 */
public final class WifiModeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final ImageView imgChecked;

  /**
   * lyConnect and lyOpenWlan are both ConstraintLayouts found by separate lookups, so each must
   * carry its own id in the layout.
   */
  @NonNull
  public final ConstraintLayout lyConnect;

  @NonNull
  public final ConstraintLayout lyOpenWlan;

  @NonNull
  public final ProgressBar prgLoad;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtDetailOpenWlan;

  @NonNull
  public final TextView txtDetailStep2;

  @NonNull
  public final TextView txtDownload;

  @NonNull
  public final TextView txtIndexOne;

  @NonNull
  public final TextView txtOpen;

  @NonNull
  public final TextView txtStep2;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitleOpen;

  /**
   * Fifteen positional parameters, eight of them of type TextView, so swapping two text arguments
   * would compile and bind the wrong views; bind passes them in field order.
   */
  public WifiModeBinding(@NonNull ConstraintLayout rootView, @NonNull MyBannerView banner,
      @NonNull ImageView imgChecked, @NonNull ConstraintLayout lyConnect,
      @NonNull ConstraintLayout lyOpenWlan, @NonNull ProgressBar prgLoad, @NonNull Toolbar toolbar,
      @NonNull TextView txtDetailOpenWlan, @NonNull TextView txtDetailStep2,
      @NonNull TextView txtDownload, @NonNull TextView txtIndexOne, @NonNull TextView txtOpen,
      @NonNull TextView txtStep2, @NonNull TextView txtTitle, @NonNull TextView txtTitleOpen) {
    this.root = rootView;
    this.banner = banner;
    this.imgChecked = imgChecked;
    this.lyConnect = lyConnect;
    this.lyOpenWlan = lyOpenWlan;
    this.prgLoad = prgLoad;
    this.toolbar = toolbar;
    this.txtDetailOpenWlan = txtDetailOpenWlan;
    this.txtDetailStep2 = txtDetailStep2;
    this.txtDownload = txtDownload;
    this.txtIndexOne = txtIndexOne;
    this.txtOpen = txtOpen;
    this.txtStep2 = txtStep2;
    this.txtTitle = txtTitle;
    this.txtTitleOpen = txtTitleOpen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WifiModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: no parent is used for layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent while attaching later lets the root take the parent's layout params. The
    // addView below is the only attach step and runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wifi_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiModeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so after a break the id variable identifies the
    // missing view. For example, a layout lacking only txt_title fails at the thirteenth of the
    // fourteen steps with R.id.txt_title.
    missingId: {
      id = R.id.banner;
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // Ids here mix camelCase and snake_case, such as imgChecked and ly_connect, and each must
      // match the layout exactly as written.
      id = R.id.imgChecked;
      ImageView imgChecked = ViewBindings.findChildViewById(rootView, id);
      if (imgChecked == null) {
        break missingId;
      }

      id = R.id.ly_connect;
      ConstraintLayout lyConnect = ViewBindings.findChildViewById(rootView, id);
      if (lyConnect == null) {
        break missingId;
      }

      id = R.id.lyOpenWlan;
      ConstraintLayout lyOpenWlan = ViewBindings.findChildViewById(rootView, id);
      if (lyOpenWlan == null) {
        break missingId;
      }

      id = R.id.prg_load;
      ProgressBar prgLoad = ViewBindings.findChildViewById(rootView, id);
      if (prgLoad == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_detail_open_wlan;
      TextView txtDetailOpenWlan = ViewBindings.findChildViewById(rootView, id);
      if (txtDetailOpenWlan == null) {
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

      id = R.id.txt_index_one;
      TextView txtIndexOne = ViewBindings.findChildViewById(rootView, id);
      if (txtIndexOne == null) {
        break missingId;
      }

      id = R.id.txt_open;
      TextView txtOpen = ViewBindings.findChildViewById(rootView, id);
      if (txtOpen == null) {
        break missingId;
      }

      id = R.id.txtStep2;
      TextView txtStep2 = ViewBindings.findChildViewById(rootView, id);
      if (txtStep2 == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_title_open;
      TextView txtTitleOpen = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleOpen == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root must be a ConstraintLayout for
      // the cast to work.
      return new WifiModeBinding((ConstraintLayout) rootView, banner, imgChecked, lyConnect,
          lyOpenWlan, prgLoad, toolbar, txtDetailOpenWlan, txtDetailStep2, txtDownload,
          txtIndexOne, txtOpen, txtStep2, txtTitle, txtTitleOpen);
    }
    // getResourceName returns the id in package:type/name form, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
