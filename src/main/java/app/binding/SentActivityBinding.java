/*
 * Maps activity_sent to a ConstraintLayout root plus seven required children: a banner, two text
 * buttons, a selection layout, a TabLayout, a Toolbar and a ViewPager2. inflate creates the view
 * tree and passes its root to bind. bind resolves each child by ID in declaration order and throws
 * on the first one that is absent, so a returned binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;
import com.google.android.material.tabs.TabLayout;

public final class SentActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final TextView btnSelected;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final LinearLayout layoutSelected;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Assigns fields directly and does not validate them. Callers that skip bind are responsible for
   * passing non-null views.
   */
  public SentActivityBinding(@NonNull ConstraintLayout rootView, @NonNull MyBannerView banner,
      @NonNull TextView btnSelected, @NonNull TextView btnSend,
      @NonNull LinearLayout layoutSelected, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnSelected = btnSelected;
    this.btnSend = btnSend;
    this.layoutSelected = layoutSelected;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding only on request keeps the parent's layout params while leaving
    // attachment to the caller's flag. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SentActivityBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved, so the code after the labeled block knows which view
    // was missing.
    int id;
    missingId: {
      id = R.id.banner;
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_selected;
      TextView btnSelected = ViewBindings.findChildViewById(rootView, id);
      if (btnSelected == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.layout_selected;
      LinearLayout layoutSelected = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelected == null) {
        break missingId;
      }

      // Lookups run in this order, so when several views are missing only the earliest is
      // reported. For example, with both tabLayout and viewPager absent, the message names
      // tabLayout.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new SentActivityBinding((ConstraintLayout) rootView, banner, btnSelected, btnSend,
          layoutSelected, tabLayout, toolbar, viewPager);
    }
    // getResourceName turns the numeric ID into its package:id/name form, so the
    // NullPointerException text identifies the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
