/*
 * Holds typed references to the views of the activity_connect_success layout: a RelativeLayout
 * root with a banner, a toolbar, an image and five text views. Either inflate overload builds the
 * view tree and hands it to bind, which looks up every required child by id and passes them to the
 * constructor. bind can also be called directly on a tree inflated elsewhere. A binding is created
 * only when all eight children are found, so every field is non-null; the first absent id ends the
 * lookups with a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;

/**
 * ViewBinding class for R.layout.activity_connect_success.
 */
public final class ActivityConnectSuccessBinding implements ViewBinding {
  /**
   * Top view of the layout and the same object that was passed to bind, cast to RelativeLayout;
   * getRoot returns it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final TextView detailTransfer;

  @NonNull
  public final ImageView imgConnect;

  @NonNull
  public final TextView titleConnect;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtDetail;

  @NonNull
  public final TextView txtIpWifi;

  @NonNull
  public final TextView txtSend;

  /**
   * Stores the given views without checks; bind is the path that guarantees each one was found
   * under the root.
   */
  public ActivityConnectSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull MyBannerView banner, @NonNull TextView detailTransfer,
      @NonNull ImageView imgConnect, @NonNull TextView titleConnect, @NonNull Toolbar toolbar,
      @NonNull TextView txtDetail, @NonNull TextView txtIpWifi, @NonNull TextView txtSend) {
    this.root = rootView;
    this.banner = banner;
    this.detailTransfer = detailTransfer;
    this.imgConnect = imgConnect;
    this.titleConnect = titleConnect;
    this.toolbar = toolbar;
    this.txtDetail = txtDetail;
    this.txtIpWifi = txtIpWifi;
    this.txtSend = txtSend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityConnectSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used only to build layout params for the root. Attaching is always left
    // to the addView call below, so a false flag leaves the view detached.
    View root = inflater.inflate(R.layout.activity_connect_success, parent, false);
    // A true flag needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before searching, so when a break leaves this block, id
    // still names the view that was not found.
    missingId: {
      id = R.id.banner;
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.detail_transfer;
      TextView detailTransfer = ViewBindings.findChildViewById(rootView, id);
      if (detailTransfer == null) {
        break missingId;
      }

      id = R.id.img_connect;
      ImageView imgConnect = ViewBindings.findChildViewById(rootView, id);
      if (imgConnect == null) {
        break missingId;
      }

      id = R.id.title_connect;
      TextView titleConnect = ViewBindings.findChildViewById(rootView, id);
      if (titleConnect == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_detail;
      TextView txtDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtDetail == null) {
        break missingId;
      }

      id = R.id.txt_ip_wifi;
      TextView txtIpWifi = ViewBindings.findChildViewById(rootView, id);
      if (txtIpWifi == null) {
        break missingId;
      }

      id = R.id.txt_send;
      TextView txtSend = ViewBindings.findChildViewById(rootView, id);
      if (txtSend == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a RelativeLayout; any other root type
      // fails here with a ClassCastException rather than the missing-id error.
      return new ActivityConnectSuccessBinding((RelativeLayout) rootView, banner, detailTransfer,
          imgConnect, titleConnect, toolbar, txtDetail, txtIpWifi, txtSend);
    }
    // Turns the numeric id into its resource name. For example, a missing toolbar produces a
    // message ending in the name of R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
