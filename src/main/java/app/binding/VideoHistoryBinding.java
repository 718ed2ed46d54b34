/*
 * Binds the fragment_history_video layout to final fields of one object. Its RelativeLayout root
 * holds a LinearLayout, a FrameLayout, two RecyclerViews and a TabView. Either inflate overload
 * builds the view tree and passes its root to bind. bind finds the five views in a fixed order and
 * stops at the first missing one with a NullPointerException naming its resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.fileshare.R;
import com.elrelin.fileshare.views.TabView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoHistoryBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final LinearLayout layoutEmpty;

  public final FrameLayout progress;

  public final RecyclerView rcReceiveVideo;

  public final RecyclerView rcSendVideo;

  /**
   * bind casts the view found under tab_view to TabView, so the layout must declare that class or
   * a subclass, or a ClassCastException replaces the missing-view error.
   */
  public final TabView tabView;

  public VideoHistoryBinding(RelativeLayout rootView, LinearLayout layoutEmpty,
      FrameLayout progress, RecyclerView rcReceiveVideo,
      RecyclerView rcSendVideo, TabView tabView) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.progress = progress;
    this.rcReceiveVideo = rcReceiveVideo;
    this.rcSendVideo = rcSendVideo;
    this.tabView = tabView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static VideoHistoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params without attaching, so the returned view is this layout's root;
    // with attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_history_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoHistoryBinding bind(View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.layout_empty;
      LinearLayout layoutEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_empty);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rc_receive_video;
      RecyclerView rcReceiveVideo = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rc_receive_video);
      if (rcReceiveVideo == null) {
        break missingId;
      }

      id = R.id.rc_send_video;
      RecyclerView rcSendVideo = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rc_send_video);
      if (rcSendVideo == null) {
        break missingId;
      }

      id = R.id.tab_view;
      TabView tabView = (TabView) ViewBindings.findChildViewById(rootView, R.id.tab_view);
      if (tabView == null) {
        break missingId;
      }

      // Both RecyclerView arguments share a type, so swapping rcReceiveVideo and rcSendVideo here
      // would compile yet store each list in the other's field.
      return new VideoHistoryBinding((RelativeLayout) rootView, layoutEmpty, progress, rcReceiveVideo,
          rcSendVideo, tabView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
