/*
 * Holds the fragment_history_photo layout's root and five required child views in final fields,
 * giving callers direct typed access. inflate inflates the layout resource and calls bind. bind
 * searches below the root for each id in turn and throws a NullPointerException with the resource
 * name of the first id it misses. The root must be a RelativeLayout, or the final cast throws.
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

public final class FragmentHistoryPhotoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final FrameLayout progress;

  /**
   * Both this view and the one at rc_send_photo must be present for bind to succeed.
   */
  @NonNull
  public final RecyclerView rcReceivePhoto;

  @NonNull
  public final RecyclerView rcSendPhoto;

  @NonNull
  public final TabView tabView;

  public FragmentHistoryPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutEmpty, @NonNull FrameLayout progress,
      @NonNull RecyclerView rcReceivePhoto, @NonNull RecyclerView rcSendPhoto,
      @NonNull TabView tabView) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.progress = progress;
    this.rcReceivePhoto = rcReceivePhoto;
    this.rcSendPhoto = rcSendPhoto;
    this.tabView = tabView;
  }

  /**
   * Returns the same RelativeLayout stored at construction, with no copy or lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false regardless of attachToParent, so addView below is the only place
    // the root gets attached.
    View root = inflater.inflate(R.layout.fragment_history_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryPhotoBinding bind(@NonNull View rootView) {
    // Stop at the first missing view and report its resource name.
    int id;
    // The labeled block lets one error path serve all five lookups: each null result breaks out
    // with id still naming the lookup that failed.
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

      id = R.id.rc_receive_photo;
      RecyclerView rcReceivePhoto = ViewBindings.findChildViewById(rootView, id);
      if (rcReceivePhoto == null) {
        break missingId;
      }

      id = R.id.rc_send_photo;
      RecyclerView rcSendPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rcSendPhoto == null) {
        break missingId;
      }

      id = R.id.tab_view;
      TabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      return new FragmentHistoryPhotoBinding((RelativeLayout) rootView, layoutEmpty, progress,
          rcReceivePhoto, rcSendPhoto, tabView);
    }
    // Reached only after a break, so id always holds an id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
