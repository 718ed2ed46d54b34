/*
 * Binds the transfer-mode activity layout: a ConstraintLayout root with ten children, among them a
 * banner view, a toolbar, two image views and six text views. inflate builds the tree and hands it
 * to bind, which checks each ID in field order and returns a binding only when all are found. The
 * first absent child stops the checks and produces a NullPointerException with its resource name.
 * A layout change that drops or renames one of these IDs therefore fails at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;

public final class TransferModeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as the imported MyBannerView, so a view of another class under ID banner makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final TextView descriptionWifiMode;

  /**
   * The IDs here mix naming styles, such as imgShareFile and title_hotspot_mode. The field names
   * stay in camel case, but bind must use each ID exactly as it is written in R.id.
   */
  @NonNull
  public final ImageView imgShareFile;

  @NonNull
  public final ImageView imgWebShare;

  @NonNull
  public final TextView titleHotspotMode;

  @NonNull
  public final TextView titleWifiMode;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtInviteReceiver;

  @NonNull
  public final TextView txtTitleMode;

  @NonNull
  public final TextView txtViaDetail;

  /**
   * Parameters follow the field order, and bind passes the found views in that same order.
   * Reordering only one side would silently swap views of the same type, such as the six
   * TextViews.
   */
  public TransferModeBinding(@NonNull ConstraintLayout rootView, @NonNull MyBannerView banner,
      @NonNull TextView descriptionWifiMode, @NonNull ImageView imgShareFile,
      @NonNull ImageView imgWebShare, @NonNull TextView titleHotspotMode,
      @NonNull TextView titleWifiMode, @NonNull Toolbar toolbar,
      @NonNull TextView txtInviteReceiver, @NonNull TextView txtTitleMode,
      @NonNull TextView txtViaDetail) {
    this.root = rootView;
    this.banner = banner;
    this.descriptionWifiMode = descriptionWifiMode;
    this.imgShareFile = imgShareFile;
    this.imgWebShare = imgWebShare;
    this.titleHotspotMode = titleHotspotMode;
    this.titleWifiMode = titleWifiMode;
    this.toolbar = toolbar;
    this.txtInviteReceiver = txtInviteReceiver;
    this.txtTitleMode = txtTitleMode;
    this.txtViaDetail = txtViaDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TransferModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent to get its layout parameters but is attached only by the
    // addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_transfer_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferModeBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its ID for the error below.
    int id;
    // Ten lookups run in order. If only txtViaDetail is missing, the first nine succeed and id
    // ends at R.id.txtViaDetail, the last one assigned.
    missingId: {
      id = R.id.banner;
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.description_wifi_mode;
      TextView descriptionWifiMode = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWifiMode == null) {
        break missingId;
      }

      id = R.id.imgShareFile;
      ImageView imgShareFile = ViewBindings.findChildViewById(rootView, id);
      if (imgShareFile == null) {
        break missingId;
      }

      id = R.id.imgWebShare;
      ImageView imgWebShare = ViewBindings.findChildViewById(rootView, id);
      if (imgWebShare == null) {
        break missingId;
      }

      id = R.id.title_hotspot_mode;
      TextView titleHotspotMode = ViewBindings.findChildViewById(rootView, id);
      if (titleHotspotMode == null) {
        break missingId;
      }

      id = R.id.title_wifi_mode;
      TextView titleWifiMode = ViewBindings.findChildViewById(rootView, id);
      if (titleWifiMode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtInviteReceiver;
      TextView txtInviteReceiver = ViewBindings.findChildViewById(rootView, id);
      if (txtInviteReceiver == null) {
        break missingId;
      }

      id = R.id.txt_title_mode;
      TextView txtTitleMode = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleMode == null) {
        break missingId;
      }

      id = R.id.txtViaDetail;
      TextView txtViaDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtViaDetail == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though every child was found.
      return new TransferModeBinding((ConstraintLayout) rootView, banner, descriptionWifiMode,
          imgShareFile, imgWebShare, titleHotspotMode, titleWifiMode, toolbar, txtInviteReceiver,
          txtTitleMode, txtViaDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
