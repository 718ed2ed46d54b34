/*
 * Binds the sent-history fragment layout to typed references. inflate builds the tree, and bind
 * then resolves four required children below the RelativeLayout root in a fixed order. The
 * constructor stores them in final public fields. The first child that cannot be found stops the
 * lookup and is reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;
import com.elrelin.fileshare.views.TabView;

public final class FragmentSentHistoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rcReceiver;

  /**
   * TabView is a custom view class, so the element under R.id.tab_view must be that class or a
   * subclass for the cast in bind to succeed.
   */
  @NonNull
  public final TabView tabView;

  public FragmentSentHistoryBinding(@NonNull RelativeLayout root,
      @NonNull LinearLayout layoutEmpty, @NonNull ProgressBar progress,
      @NonNull RecyclerView rcReceiver, @NonNull TabView tabView) {
    this.root = root;
    this.layoutEmpty = layoutEmpty;
    this.progress = progress;
    this.rcReceiver = rcReceiver;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // attachToRoot is passed as false whatever the caller wants, so the inflater returns the new
    // root rather than the parent. A non-null parent only supplies layout params, and attaching is
    // done explicitly below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_sent_history, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSentHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching so that, on break, id identifies the missing view and
    // the remaining lookups are skipped.
    missingId: {
      id = R.id.layout_empty;
      LinearLayout layoutEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rc_receiver;
      RecyclerView rcReceiver = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcReceiver == null) {
        break missingId;
      }

      id = R.id.tab_view;
      TabView tabView = (TabView) ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // RelativeLayout.
      return new FragmentSentHistoryBinding((RelativeLayout) rootView, layoutEmpty, progress,
          rcReceiver, tabView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
