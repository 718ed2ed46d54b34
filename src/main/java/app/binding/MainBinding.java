/*
 * Binds the activity_main layout: a root ConstraintLayout and twenty required descendants,
 * including cards, icons, text views, a toolbar and a MyBannerView, each held in a final field.
 * Either inflate overload creates the tree from that layout and passes it to bind. bind looks up
 * every descendant in a fixed order, stops at the first one missing and reports its id in a
 * NullPointerException. Only when all twenty are found does bind construct the binding. bind can
 * also be used on a view tree that was inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;

public final class MainBinding implements ViewBinding {
  /**
   * The root of activity_main. getRoot returns it, and bind obtains it by casting the view it
   * receives rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardReceive;

  @NonNull
  public final ConstraintLayout cardSend;

  /**
   * Typed as MyBannerView, a view class imported from outside this package, so the layout must
   * declare that class under the collapsible_banner id.
   */
  @NonNull
  public final MyBannerView collapsibleBanner;

  @NonNull
  public final ConstraintLayout contentGift;

  @NonNull
  public final ImageView icArrow;

  @NonNull
  public final ImageView icReceive;

  @NonNull
  public final ImageView icSend;

  @NonNull
  public final ImageView imgDiamond;

  @NonNull
  public final ImageView imgHistory;

  @NonNull
  public final ImageView imgInvite;

  @NonNull
  public final ImageView imgMain;

  @NonNull
  public final LinearLayout lyHistory;

  @NonNull
  public final LinearLayout lyInvite;

  @NonNull
  public final ConstraintLayout lyPro;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPro;

  @NonNull
  public final TextView tvReceive;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes every view already resolved and performs no checks itself. A direct caller must
   * therefore supply the views that bind would otherwise verify.
   */
  public MainBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout cardReceive, @NonNull final ConstraintLayout cardSend,
      @NonNull final MyBannerView collapsibleBanner, @NonNull final ConstraintLayout contentGift,
      @NonNull final ImageView icArrow, @NonNull final ImageView icReceive,
      @NonNull final ImageView icSend, @NonNull final ImageView imgDiamond,
      @NonNull final ImageView imgHistory, @NonNull final ImageView imgInvite,
      @NonNull final ImageView imgMain, @NonNull final LinearLayout lyHistory,
      @NonNull final LinearLayout lyInvite, @NonNull final ConstraintLayout lyPro,
      @NonNull final Toolbar toolbar, @NonNull final TextView tvPro,
      @NonNull final TextView tvReceive, @NonNull final TextView tvSend,
      @NonNull final TextView tvSub, @NonNull final TextView tvTitle) {
    this.rootView = rootView;
    this.cardReceive = cardReceive;
    this.cardSend = cardSend;
    this.collapsibleBanner = collapsibleBanner;
    this.contentGift = contentGift;
    this.icArrow = icArrow;
    this.icReceive = icReceive;
    this.icSend = icSend;
    this.imgDiamond = imgDiamond;
    this.imgHistory = imgHistory;
    this.imgInvite = imgInvite;
    this.imgMain = imgMain;
    this.lyHistory = lyHistory;
    this.lyInvite = lyInvite;
    this.lyPro = lyPro;
    this.toolbar = toolbar;
    this.tvPro = tvPro;
    this.tvReceive = tvReceive;
    this.tvSend = tvSend;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the narrower ConstraintLayout type, which is allowed as a covariant override of
   * ViewBinding's View-returning getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static MainBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is passed with attachToRoot false only so the inflater can generate layout params
    // from it. The returned view is the inflated root, and adding it to the parent is decided
    // below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent has to be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull final View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any lookup that returns null breaks out to the code after this block, with id holding the
    // failed id. With twenty lookups in sequence, only the first missing view is reported, even if
    // several are absent.
    missingId: {
      id = R.id.cardReceive;
      ConstraintLayout cardReceive = ViewBindings.findChildViewById(rootView, id);
      if (cardReceive == null) {
        break missingId;
      }

      id = R.id.cardSend;
      ConstraintLayout cardSend = ViewBindings.findChildViewById(rootView, id);
      if (cardSend == null) {
        break missingId;
      }

      id = R.id.collapsible_banner;
      // findChildViewById is generic, so its result is cast at assignment. A view of another class
      // under this id throws ClassCastException here rather than yielding null.
      MyBannerView collapsibleBanner = ViewBindings.findChildViewById(rootView, id);
      if (collapsibleBanner == null) {
        break missingId;
      }

      id = R.id.content_gift;
      ConstraintLayout contentGift = ViewBindings.findChildViewById(rootView, id);
      if (contentGift == null) {
        break missingId;
      }

      id = R.id.ic_arrow;
      ImageView icArrow = ViewBindings.findChildViewById(rootView, id);
      if (icArrow == null) {
        break missingId;
      }

      id = R.id.ic_receive;
      ImageView icReceive = ViewBindings.findChildViewById(rootView, id);
      if (icReceive == null) {
        break missingId;
      }

      id = R.id.ic_send;
      ImageView icSend = ViewBindings.findChildViewById(rootView, id);
      if (icSend == null) {
        break missingId;
      }

      id = R.id.img_diamond;
      ImageView imgDiamond = ViewBindings.findChildViewById(rootView, id);
      if (imgDiamond == null) {
        break missingId;
      }

      id = R.id.img_history;
      ImageView imgHistory = ViewBindings.findChildViewById(rootView, id);
      if (imgHistory == null) {
        break missingId;
      }

      id = R.id.img_invite;
      ImageView imgInvite = ViewBindings.findChildViewById(rootView, id);
      if (imgInvite == null) {
        break missingId;
      }

      id = R.id.img_main;
      ImageView imgMain = ViewBindings.findChildViewById(rootView, id);
      if (imgMain == null) {
        break missingId;
      }

      id = R.id.ly_history;
      LinearLayout lyHistory = ViewBindings.findChildViewById(rootView, id);
      if (lyHistory == null) {
        break missingId;
      }

      id = R.id.ly_invite;
      LinearLayout lyInvite = ViewBindings.findChildViewById(rootView, id);
      if (lyInvite == null) {
        break missingId;
      }

      id = R.id.ly_pro;
      ConstraintLayout lyPro = ViewBindings.findChildViewById(rootView, id);
      if (lyPro == null) {
        break missingId;
      }

      // The toolbar and tv_title ids also appear in the languages layout binding. Each lookup only
      // searches the tree passed to bind, so the same id can be resolved in both layouts.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_pro;
      TextView tvPro = ViewBindings.findChildViewById(rootView, id);
      if (tvPro == null) {
        break missingId;
      }

      id = R.id.tv_receive;
      TextView tvReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvReceive == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Several neighbouring parameters share a type, so the argument order must follow the
      // constructor's parameter list exactly; a swapped pair would still compile.
      return new MainBinding((ConstraintLayout) rootView, cardReceive, cardSend, collapsibleBanner,
          contentGift, icArrow, icReceive, icSend, imgDiamond, imgHistory, imgInvite, imgMain,
          lyHistory, lyInvite, lyPro, toolbar, tvPro, tvReceive, tvSend, tvSub, tvTitle);
    }
    // getResourceName maps the numeric id back to its package:type/entry name, for example a name
    // ending in id/ly_pro when the ly_pro lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch surfaces as a NullPointerException, so any code that catches binding
    // failures must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
