/*
 * Holds typed references to the views of the connect-fail screen layout and builds them either by
 * inflating that layout or by wrapping a view tree that is already inflated. Both inflate
 * overloads end in bind, which looks up each required child by ID in a fixed order and throws as
 * soon as one is absent. A constructed instance therefore has every field set, and its root must
 * be a RelativeLayout because bind casts it to that type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;

public final class ActivityConnectFailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final ImageView imgRetry;

  @NonNull
  public final LinearLayout layoutRetry;

  @NonNull
  public final LinearLayout lyTurnOnWifi;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOr;

  /**
   * Only stores the references and checks nothing at run time, so callers other than bind must
   * pass views taken from this same layout themselves.
   */
  public ActivityConnectFailBinding(@NonNull RelativeLayout rootView,
      @NonNull MyBannerView banner, @NonNull TextView btnOk, @NonNull ImageView imgRetry,
      @NonNull LinearLayout layoutRetry, @NonNull LinearLayout lyTurnOnWifi,
      @NonNull Toolbar toolbar, @NonNull TextView tvContent, @NonNull TextView tvOr) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnOk = btnOk;
    this.imgRetry = imgRetry;
    this.layoutRetry = layoutRetry;
    this.lyTurnOnWifi = lyTurnOnWifi;
    this.toolbar = toolbar;
    this.tvContent = tvContent;
    this.tvOr = tvOr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build fitting layout parameters. Attaching is
    // done afterwards with addView, so passing attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.activity_connect_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectFailBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when the block is left, id still names the view that was
    // not found. If several are missing, the first in this order is reported, from banner through
    // tv_or.
    int id;
    missingId: {
      id = R.id.banner;
      MyBannerView banner = (MyBannerView) ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.img_retry;
      ImageView imgRetry = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRetry == null) {
        break missingId;
      }

      id = R.id.layout_retry;
      LinearLayout layoutRetry = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRetry == null) {
        break missingId;
      }

      id = R.id.ly_turn_on_wifi;
      LinearLayout lyTurnOnWifi = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lyTurnOnWifi == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_or;
      TextView tvOr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view. The cast throws ClassCastException if
      // the root of the given tree is not a RelativeLayout.
      return new ActivityConnectFailBinding((RelativeLayout) rootView, banner, btnOk, imgRetry,
          layoutRetry, lyTurnOnWifi, toolbar, tvContent, tvOr);
    }
    // Turns the numeric ID into its resource name in the form package:id/entry, so a missing
    // toolbar is reported with a name ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
