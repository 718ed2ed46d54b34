/*
 * Binds the four views of the activity_splash layout to typed fields. Both inflate overloads
 * inflate that layout and pass the root to bind. bind looks up each required child by id, in a
 * fixed order, and builds an instance only when all four are found. Otherwise it throws with the
 * resource name of the first missing id. getRoot returns the view that bind was given.
 */
package com.lanbenix.languagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

/**
 * The language picker's splash views in activity_splash: logo, app name, progress and the ad
 * notice. Every field is non-null once bind() returns.
 */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot; after inflate it is the layout's own root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView lpImgLogo;

  @NonNull
  public final TextView lpTvAppName;

  @NonNull
  public final ProgressBar lpProgressBar;

  @NonNull
  public final TextView lpTvAdMessage;

  /**
   * Private: instances come only from bind, which has already checked that each view is non-null.
   */
  private ActivitySplashBinding(@NonNull View rootView, @NonNull ImageView lpImgLogo,
      @NonNull TextView lpTvAppName, @NonNull ProgressBar lpProgressBar,
      @NonNull TextView lpTvAdMessage) {
    this.rootView = rootView;
    this.lpImgLogo = lpImgLogo;
    this.lpTvAppName = lpTvAppName;
    this.lpProgressBar = lpProgressBar;
    this.lpTvAdMessage = lpTvAdMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied when it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The inflater always gets false, and this method adds the root to the parent itself. The
    // binding's root is therefore the layout root, not the parent that inflate(..., true) would
    // return.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. A break therefore leaves id naming the first view
    // not found and falls through to the throw below.
    missingId: {
      id = R.id.lp_img_logo;
      ImageView lpImgLogo = ViewBindings.findChildViewById(rootView, id);
      if (lpImgLogo == null) {
        break missingId;
      }

      id = R.id.lp_tv_app_name;
      TextView lpTvAppName = ViewBindings.findChildViewById(rootView, id);
      if (lpTvAppName == null) {
        break missingId;
      }

      id = R.id.lp_progress_bar;
      ProgressBar lpProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lpProgressBar == null) {
        break missingId;
      }

      id = R.id.lp_tv_ad_message;
      TextView lpTvAdMessage = ViewBindings.findChildViewById(rootView, id);
      if (lpTvAdMessage == null) {
        break missingId;
      }

      return new ActivitySplashBinding(rootView, lpImgLogo, lpTvAppName, lpProgressBar,
          lpTvAdMessage);
    }
    // getResourceName gives the full name, for example com.elrelin.fileshare:id/lp_img_logo when
    // the logo is missing, and that goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
