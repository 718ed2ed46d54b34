/*
 * Maps fragment_sent_app to a RelativeLayout root and eight required children: two RecyclerViews,
 * a CheckBox, a TabView, a text label and three container layouts. Creation flows from inflate to
 * bind to the constructor. bind checks every child in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find, so a returned binding holds no nulls.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;
import com.elrelin.fileshare.views.TabView;

public final class SentAppFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbAllPackages;

  @NonNull
  public final RelativeLayout layoutPackages;

  @NonNull
  public final LinearLayout lySelected;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView rcApps;

  @NonNull
  public final RecyclerView rcPackages;

  @NonNull
  public final TabView tabView;

  @NonNull
  public final TextView tvAppPackages;

  /**
   * Fields are stored exactly as passed. The non-null guarantee comes from bind, not from this
   * constructor.
   */
  public SentAppFragmentBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbAllPackages,
      @NonNull RelativeLayout layoutPackages, @NonNull LinearLayout lySelected,
      @NonNull FrameLayout progress, @NonNull RecyclerView rcApps,
      @NonNull RecyclerView rcPackages, @NonNull TabView tabView, @NonNull TextView tvAppPackages) {
    this.rootView = rootView;
    this.cbAllPackages = cbAllPackages;
    this.layoutPackages = layoutPackages;
    this.lySelected = lySelected;
    this.progress = progress;
    this.rcApps = rcApps;
    this.rcPackages = rcPackages;
    this.tabView = tabView;
    this.tvAppPackages = tvAppPackages;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SentAppFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SentAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that a non-null parent still provides layout
    // params. It is added to the parent only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_sent_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SentAppFragmentBinding bind(@NonNull View rootView) {
    // Set before every lookup, so on a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.cb_all_packages;
      CheckBox cbAllPackages = ViewBindings.findChildViewById(rootView, id);
      if (cbAllPackages == null) {
        break missingId;
      }

      id = R.id.layout_packages;
      RelativeLayout layoutPackages = ViewBindings.findChildViewById(rootView, id);
      if (layoutPackages == null) {
        break missingId;
      }

      id = R.id.lySelected;
      LinearLayout lySelected = ViewBindings.findChildViewById(rootView, id);
      if (lySelected == null) {
        break missingId;
      }

      // Here the view with R.id.progress must be a FrameLayout, while SearchActivityBinding
      // expects a LinearLayout for the same ID name. Each binding casts to its own layout's type,
      // and a mismatch throws ClassCastException.
      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rc_apps;
      RecyclerView rcApps = ViewBindings.findChildViewById(rootView, id);
      if (rcApps == null) {
        break missingId;
      }

      id = R.id.rc_packages;
      RecyclerView rcPackages = ViewBindings.findChildViewById(rootView, id);
      if (rcPackages == null) {
        break missingId;
      }

      id = R.id.tab_view;
      TabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      // Last lookup in the sequence. If several views are missing, any earlier absent ID is
      // reported first.
      id = R.id.tv_app_packages;
      TextView tvAppPackages = ViewBindings.findChildViewById(rootView, id);
      if (tvAppPackages == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new SentAppFragmentBinding((RelativeLayout) rootView, cbAllPackages, layoutPackages,
          lySelected, progress, rcApps, rcPackages, tabView, tvAppPackages);
    }
    // Example: if cb_all_packages and layout_packages exist but lySelected does not, the third
    // lookup breaks with id equal to R.id.lySelected, and the message ends with its
    // package:id/lySelected name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
