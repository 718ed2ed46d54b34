/*
 * Holds typed references to the root ConstraintLayout of the activity_connect_to_reciver layout
 * and to four required children: a Lottie animation view, a banner, a toolbar and a text view.
 * Callers either inflate the layout through inflate, which hands the new root to bind, or pass an
 * existing root straight to bind. bind checks that every child is present before it builds the
 * instance, and the final fields keep the references it was given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;

public final class ActivityConnectToReceiverBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationConnect;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtUser;

  public ActivityConnectToReceiverBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationConnect, @NonNull MyBannerView banner,
      @NonNull Toolbar toolbar, @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.animationConnect = animationConnect;
    this.banner = banner;
    this.toolbar = toolbar;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectToReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no parent layout params and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectToReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent, which is what bind needs; a parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_connect_to_reciver, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectToReceiverBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.animation_connect;
      LottieAnimationView animationConnect = ViewBindings.findChildViewById(rootView, id);
      if (animationConnect == null) {
        break missingId;
      }

      id = R.id.banner;
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_user;
      TextView txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityConnectToReceiverBinding((ConstraintLayout) rootView, animationConnect,
          banner, toolbar, txtUser);
    }
    // For example, if the animation view is found but no banner exists, id still holds R.id.banner
    // and the message ends with its full name in package:id/banner form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
