/*
 * Holds the views of the fragment_history_all layout: an empty-state layout, a progress frame, two
 * RecyclerViews and a TabView under a RelativeLayout root. Instances come from inflate, which
 * builds the layout and delegates to bind, or from bind on an existing root. bind checks the five
 * children in field order and stops at the first one missing. A layout lacking several of them
 * therefore reports only the earliest in that order.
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

public final class HistoryAllBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView rcReceiveAll;

  @NonNull
  public final RecyclerView rcSendAll;

  @NonNull
  public final TabView tabView;

  public HistoryAllBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout layoutEmpty,
      @NonNull FrameLayout progress, @NonNull RecyclerView rcReceiveAll,
      @NonNull RecyclerView rcSendAll, @NonNull TabView tabView) {
    this.root = rootView;
    this.layoutEmpty = layoutEmpty;
    this.progress = progress;
    this.rcReceiveAll = rcReceiveAll;
    this.rcSendAll = rcSendAll;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static HistoryAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in this call, so the parent only contributes layout params. The
    // addView below attaches the root only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_history_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryAllBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.rc_receive_all;
      RecyclerView rcReceiveAll = ViewBindings.findChildViewById(rootView, id);
      if (rcReceiveAll == null) {
        break missingId;
      }

      id = R.id.rc_send_all;
      RecyclerView rcSendAll = ViewBindings.findChildViewById(rootView, id);
      if (rcSendAll == null) {
        break missingId;
      }

      id = R.id.tab_view;
      // The generic lookup is typed by this assignment, so a view with this ID that is not a
      // TabView fails here with ClassCastException.
      TabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      return new HistoryAllBinding((RelativeLayout) rootView, layoutEmpty, progress, rcReceiveAll,
          rcSendAll, tabView);
    }
    // id holds the last ID assigned before the break. For example, it is R.id.rc_send_all if
    // rc_receive_all was found and rc_send_all was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
