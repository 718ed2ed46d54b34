/*
 * Binds the fragment_history_song layout: a RelativeLayout root holding a LinearLayout
 * layout_empty, a FrameLayout progress, two RecyclerViews and a TabView from the app's own views
 * package. Both RecyclerViews are required at once, so the layout must contain rc_receive_song and
 * rc_send_song together. inflate passes the new root to bind, which looks up the five children in
 * order and throws for the first one missing.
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

public final class FragmentHistorySongBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutEmpty;

  /**
   * Typed as FrameLayout, not ProgressBar, so only FrameLayout and View methods are available on
   * it without a cast.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView rcReceiveSong;

  @NonNull
  public final RecyclerView rcSendSong;

  @NonNull
  public final TabView tabView;

  public FragmentHistorySongBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutEmpty, @NonNull FrameLayout progress,
      @NonNull RecyclerView rcReceiveSong, @NonNull RecyclerView rcSendSong,
      @NonNull TabView tabView) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.progress = progress;
    this.rcReceiveSong = rcReceiveSong;
    this.rcSendSong = rcSendSong;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistorySongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistorySongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is this layout's own root.
    // If attachToParent is true and parent is null, the addView below throws.
    View root = inflater.inflate(R.layout.fragment_history_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistorySongBinding bind(@NonNull View rootView) {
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

      id = R.id.rc_receive_song;
      RecyclerView rcReceiveSong = ViewBindings.findChildViewById(rootView, id);
      if (rcReceiveSong == null) {
        break missingId;
      }

      id = R.id.rc_send_song;
      RecyclerView rcSendSong = ViewBindings.findChildViewById(rootView, id);
      if (rcSendSong == null) {
        break missingId;
      }

      id = R.id.tab_view;
      // TabView is the app's own view class. A tab_view element of any other class passes the id
      // check but fails the assignment with a ClassCastException.
      TabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      // Arguments follow constructor order, with rcReceiveSong before rcSendSong. Swapping these
      // two RecyclerViews would still compile but bind each list to the wrong field.
      return new FragmentHistorySongBinding((RelativeLayout) rootView, layoutEmpty, progress,
          rcReceiveSong, rcSendSong, tabView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
