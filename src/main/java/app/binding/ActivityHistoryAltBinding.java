/*
 * Wraps the history layout that has a scroll view, an empty-state view and progress views, keeping
 * a typed reference to each of its eleven required child views plus the ConstraintLayout root.
 * Callers either inflate the layout through one of the two inflate overloads or pass an existing
 * root to bind. Both paths end in bind, which looks up every child by id and hands them all to the
 * constructor. An instance exists only when every child was found, and its fields are final, so
 * they never change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;

/**
 * Binding for the activity_history_2 layout.
 */
public final class ActivityHistoryAltBinding implements ViewBinding {
  /**
   * The layout's top-level view, cast from the root passed to bind and returned unchanged by
   * getRoot.
   */
  public final ConstraintLayout rootView;

  public final MyBannerView collapsibleBanner;

  public final ImageView iconClose;

  public final LinearLayout layoutEmpty;

  public final LinearLayout lyContainer;

  public final LinearLayout lyProgressDelete;

  public final NestedScrollView nestedScroll;

  public final ProgressBar progressBar;

  public final FrameLayout progressMore;

  public final Toolbar toolbar;

  public final TextView tvProgress;

  public final TextView tvTitle;

  public ActivityHistoryAltBinding(ConstraintLayout rootView, MyBannerView collapsibleBanner,
      ImageView iconClose, LinearLayout layoutEmpty, LinearLayout lyContainer,
      LinearLayout lyProgressDelete, NestedScrollView nestedScroll,
      ProgressBar prg, FrameLayout prgMore, Toolbar toolbar,
      TextView tvProgress, TextView tvTitle) {
    this.rootView = rootView;
    this.collapsibleBanner = collapsibleBanner;
    this.iconClose = iconClose;
    this.layoutEmpty = layoutEmpty;
    this.lyContainer = lyContainer;
    this.lyProgressDelete = lyProgressDelete;
    this.nestedScroll = nestedScroll;
    // The prg and prgMore parameters fill progressBar and progressMore, matching the prg and
    // prg_more ids looked up in bind.
    this.progressBar = prg;
    this.progressMore = prgMore;
    this.toolbar = toolbar;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static ActivityHistoryAltBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  public static ActivityHistoryAltBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation always runs detached, and the root is attached by hand afterwards, so bind gets
    // the same root either way; when attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_history_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in a fixed order, and the labeled block is left at the first one that
   * is missing. id is assigned before each lookup, so after a break it still holds the id of the
   * view that was not found.
   */
  public static ActivityHistoryAltBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.collapsible_banner;
      // findChildViewById searches below the root rather than the root itself, and a null result
      // is the only failure checked here.
      MyBannerView collapsibleBanner = ViewBindings.findChildViewById(rootView, id);
      if (collapsibleBanner == null) {
        break missingId;
      }

      id = R.id.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.ly_container;
      LinearLayout lyContainer = ViewBindings.findChildViewById(rootView, id);
      if (lyContainer == null) {
        break missingId;
      }

      id = R.id.ly_progress_delete;
      LinearLayout lyProgressDelete = ViewBindings.findChildViewById(rootView, id);
      if (lyProgressDelete == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.prg;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.prg_more;
      FrameLayout progressMore = ViewBindings.findChildViewById(rootView, id);
      if (progressMore == null) {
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

      // The root must be a ConstraintLayout; any other type fails here with a ClassCastException
      // instead of the missing-view message.
      return new ActivityHistoryAltBinding((ConstraintLayout) rootView, collapsibleBanner, iconClose, layoutEmpty,
          lyContainer, lyProgressDelete, nestedScroll, progressBar, progressMore, toolbar, tvProgress,
          tvTitle);
    }
    // Reached only through a break: if icon_close is absent, id still equals R.id.icon_close, and
    // the message ends with that id's full resource name.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
