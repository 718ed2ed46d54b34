/*
 * Binds the activity_invite layout, a ConstraintLayout root with eight required children: a banner
 * view, three icons, three RelativeLayout rows and a toolbar. Either inflate overload builds the
 * view tree and hands its root to bind. bind finds every child by id in the order the fields are
 * declared. It returns a binding only when all eight are present and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;

public final class InviteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final ImageView iconLink;

  @NonNull
  public final ImageView iconQrCode;

  @NonNull
  public final ImageView iconWhatApp;

  @NonNull
  public final RelativeLayout layoutQrCode;

  @NonNull
  public final RelativeLayout layoutShareLink;

  @NonNull
  public final RelativeLayout layoutWhatApp;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Arguments are stored without checks and in field order; bind passes them by position, so
   * changes to this parameter list must match the call inside bind.
   */
  public InviteBinding(@NonNull ConstraintLayout rootView, @NonNull MyBannerView banner,
      @NonNull ImageView iconLink, @NonNull ImageView iconQrCode, @NonNull ImageView iconWhatApp,
      @NonNull RelativeLayout layoutQrCode, @NonNull RelativeLayout layoutShareLink,
      @NonNull RelativeLayout layoutWhatApp, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.iconLink = iconLink;
    this.iconQrCode = iconQrCode;
    this.iconWhatApp = iconWhatApp;
    this.layoutQrCode = layoutQrCode;
    this.layoutShareLink = layoutShareLink;
    this.layoutWhatApp = layoutWhatApp;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the inflated root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself; attaching is done
    // by the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // A null lookup leaves this labeled block with id still set to the id that failed. For
    // example, if icon_qr_code and toolbar are both missing, the message names icon_qr_code,
    // because it is looked up earlier.
    missingId: {
      id = R.id.banner;
      // The generic lookup is cast to the declared type on assignment, so a view of another type
      // under this id throws ClassCastException here.
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.icon_link;
      ImageView iconLink = ViewBindings.findChildViewById(rootView, id);
      if (iconLink == null) {
        break missingId;
      }

      id = R.id.icon_qr_code;
      ImageView iconQrCode = ViewBindings.findChildViewById(rootView, id);
      if (iconQrCode == null) {
        break missingId;
      }

      id = R.id.icon_what_app;
      ImageView iconWhatApp = ViewBindings.findChildViewById(rootView, id);
      if (iconWhatApp == null) {
        break missingId;
      }

      id = R.id.layout_qr_code;
      RelativeLayout layoutQrCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrCode == null) {
        break missingId;
      }

      id = R.id.layout_share_link;
      RelativeLayout layoutShareLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutShareLink == null) {
        break missingId;
      }

      id = R.id.layout_what_app;
      RelativeLayout layoutWhatApp = ViewBindings.findChildViewById(rootView, id);
      if (layoutWhatApp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root comes after every child is found, so a root other than ConstraintLayout
      // fails with ClassCastException at this point.
      return new InviteBinding((ConstraintLayout) rootView, banner, iconLink, iconQrCode,
          iconWhatApp, layoutQrCode, layoutShareLink, layoutWhatApp, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
