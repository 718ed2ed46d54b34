/*
 * Wraps the tabbed history layout: a tab bar, a pager, two action texts, a progress row, a toolbar
 * and a banner under a ConstraintLayout root. Each inflate overload ends in bind, which requires
 * every looked-up child and then builds the instance. The root is stored twice, as rootView and as
 * container, so the two fields always refer to the same object. If any required child is missing,
 * no instance is built; bind throws a NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The type Activity history binding.
 */
public final class ActivityHistoryBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final MyBannerView banner;

  public final TextView btnClearFile;

  public final TextView btnDeleteFile;

  /**
   * The same object as rootView. bind fills it with the root itself instead of searching for it.
   */
  public final ConstraintLayout container;

  public final ImageView iconClose;

  public final LinearLayout layoutBottom;

  public final LinearLayout lyProgressDelete;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final TextView tvProgress;

  public final TextView tvTitle;

  public final ViewPager2 viewPager;

  public ActivityHistoryBinding(ConstraintLayout rootView, MyBannerView banner,
      TextView btnClearFile, TextView btnDeleteFile,
      ConstraintLayout container, ImageView iconClose,
      LinearLayout layoutBottom, LinearLayout lyProgressDelete,
      TabLayout tabLayout, Toolbar toolbar, TextView tvProgress,
      TextView tvTitle, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnClearFile = btnClearFile;
    this.btnDeleteFile = btnDeleteFile;
    this.container = container;
    this.iconClose = iconClose;
    this.layoutBottom = layoutBottom;
    this.lyProgressDelete = lyProgressDelete;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static ActivityHistoryBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  public static ActivityHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached and added by hand only when attachToParent is true. In that
    // case parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss. Because findChildViewById searches
   * only below the root, the container entry takes the root by a cast, not a lookup.
   */
  public static ActivityHistoryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.banner;
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_clear_file;
      TextView btnClearFile = ViewBindings.findChildViewById(rootView, id);
      if (btnClearFile == null) {
        break missingId;
      }

      id = R.id.btn_delete_file;
      TextView btnDeleteFile = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFile == null) {
        break missingId;
      }

      // The root layout doubles as the container view
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id was not changed for container, so until this assignment it still holds
      // R.id.btn_delete_file; it is set again before the next search.
      id = R.id.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.ly_progress_delete;
      LinearLayout lyProgressDelete = ViewBindings.findChildViewById(rootView, id);
      if (lyProgressDelete == null) {
        break missingId;
      }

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

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here and for container; a root of any other type
      // fails with a ClassCastException.
      return new ActivityHistoryBinding((ConstraintLayout) rootView, banner, btnClearFile,
          btnDeleteFile, container, iconClose, layoutBottom, lyProgressDelete, tabLayout, toolbar,
          tvProgress, tvTitle, viewPager);
    }
    // Only the first missing view is reported: if both btn_clear_file and viewPager are absent, id
    // holds R.id.btn_clear_file, because the block was left before viewPager was searched for.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
