/*
 * Binds the fragment_history_app layout to typed fields for its two RecyclerViews, a TabView and
 * two container views, all under a RelativeLayout root. inflate creates the tree and delegates to
 * bind. bind resolves each id below the root in declaration order and stops at the first missing
 * one with a NullPointerException carrying its resource name. Every field is final and set once in
 * the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;
import com.elrelin.fileshare.views.TabView;

public final class FragmentHistoryAppBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView rcAppReceive;

  @NonNull
  public final RecyclerView rcAppSend;

  /**
   * Like every field, its type must match the view the layout has at tab_view, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final TabView tabView;

  public FragmentHistoryAppBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutEmpty, @NonNull FrameLayout progress,
      @NonNull RecyclerView rcAppReceive, @NonNull RecyclerView rcAppSend,
      @NonNull TabView tabView) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.progress = progress;
    this.rcAppReceive = rcAppReceive;
    this.rcAppSend = rcAppSend;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the inflater from attaching; the parent still supplies layout
    // params when it is non-null.
    View root = inflater.inflate(R.layout.fragment_history_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryAppBinding bind(@NonNull View rootView) {
    // Stop at the first missing view and report its resource name.
    int id;
    // The order of lookups matters only for which id gets reported when several are missing:
    // layout_empty is checked first and tab_view last.
    missingId: {
      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rc_app_receive;
      RecyclerView rcAppReceive = ViewBindings.findChildViewById(rootView, id);
      if (rcAppReceive == null) {
        break missingId;
      }

      id = R.id.rc_app_send;
      RecyclerView rcAppSend = ViewBindings.findChildViewById(rootView, id);
      if (rcAppSend == null) {
        break missingId;
      }

      id = R.id.tab_view;
      TabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the cast requires the root to be a
      // RelativeLayout.
      return new FragmentHistoryAppBinding((RelativeLayout) rootView, layoutEmpty, progress,
          rcAppReceive, rcAppSend, tabView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
