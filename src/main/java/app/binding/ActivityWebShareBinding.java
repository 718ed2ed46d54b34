/*
 * Holds typed references to the views of the web-share screen, including a title and description
 * pair for a hotspot mode and for a wifi mode. The instances come from bind, which both inflate
 * overloads call after inflating the layout. bind searches the tree for nine required children and
 * throws on the first one it cannot find, so an instance never holds a missing view. The root must
 * be a ConstraintLayout, since bind casts it to that type.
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

public final class ActivityWebShareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final TextView descriptionHotspotMode;

  @NonNull
  public final TextView descriptionWifiMode;

  @NonNull
  public final ImageView imgHotspot;

  @NonNull
  public final ImageView imgWifi;

  @NonNull
  public final TextView titleHotspotMode;

  @NonNull
  public final TextView titleWifiMode;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtTitleMode;

  public ActivityWebShareBinding(@NonNull ConstraintLayout rootView, @NonNull MyBannerView banner,
      @NonNull TextView descriptionHotspotMode, @NonNull TextView descriptionWifiMode,
      @NonNull ImageView imgHotspot, @NonNull ImageView imgWifi, @NonNull TextView titleHotspotMode,
      @NonNull TextView titleWifiMode, @NonNull Toolbar toolbar, @NonNull TextView txtTitleMode) {
    this.rootView = rootView;
    this.banner = banner;
    this.descriptionHotspotMode = descriptionHotspotMode;
    this.descriptionWifiMode = descriptionWifiMode;
    this.imgHotspot = imgHotspot;
    this.imgWifi = imgWifi;
    this.titleHotspotMode = titleHotspotMode;
    this.titleWifiMode = titleWifiMode;
    this.toolbar = toolbar;
    this.txtTitleMode = txtTitleMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the returned root has no
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and the parent only shapes the layout parameters. With
    // attachToParent true the root is added through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebShareBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID in id, so a break out of the labelled block leaves id
    // holding the first missing ID in this order. For example, if img_wifi and toolbar are both
    // absent, img_wifi is reported.
    int id;
    missingId: {
      id = R.id.banner;
      // findChildViewById searches the views below rootView, so a view nested inside another
      // container of this layout is still found.
      MyBannerView banner = (MyBannerView) ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.description_hotspot_mode;
      TextView descriptionHotspotMode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionHotspotMode == null) {
        break missingId;
      }

      id = R.id.description_wifi_mode;
      TextView descriptionWifiMode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionWifiMode == null) {
        break missingId;
      }

      id = R.id.img_hotspot;
      ImageView imgHotspot = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgHotspot == null) {
        break missingId;
      }

      id = R.id.img_wifi;
      ImageView imgWifi = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgWifi == null) {
        break missingId;
      }

      id = R.id.title_hotspot_mode;
      TextView titleHotspotMode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleHotspotMode == null) {
        break missingId;
      }

      id = R.id.title_wifi_mode;
      TextView titleWifiMode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleWifiMode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_title_mode;
      TextView txtTitleMode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitleMode == null) {
        break missingId;
      }

      // Reached only after all nine views were found. A root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityWebShareBinding((ConstraintLayout) rootView, banner,
          descriptionHotspotMode, descriptionWifiMode, imgHotspot, imgWifi, titleHotspotMode,
          titleWifiMode, toolbar, txtTitleMode);
    }
    // The resource name replaces the bare integer ID in the message, so the exception states which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
