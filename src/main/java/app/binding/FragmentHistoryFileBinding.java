/*
 * Exposes the views of the fragment_history_file layout as final, non-null fields, with getRoot
 * returning the RelativeLayout at the top. It has the same shape as the app and photo history
 * bindings except for the names of its two RecyclerViews, rc_receive_file and rc_send_file. When
 * inflate is used, creation always goes through bind. bind yields either a fully filled instance
 * or a NullPointerException naming the first absent id.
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

public final class FragmentHistoryFileBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView rcReceiveFile;

  @NonNull
  public final RecyclerView rcSendFile;

  @NonNull
  public final TabView tabView;

  /**
   * Plain assignment; unlike bind, it accepts whatever views it is given.
   */
  public FragmentHistoryFileBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutEmpty, @NonNull FrameLayout progress,
      @NonNull RecyclerView rcReceiveFile, @NonNull RecyclerView rcSendFile,
      @NonNull TabView tabView) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.progress = progress;
    this.rcReceiveFile = rcReceiveFile;
    this.rcSendFile = rcSendFile;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history_file, parent, false);
    // With attachToParent true, addView appends the root after the parent's existing children, so
    // parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryFileBinding bind(@NonNull View rootView) {
    // Stop at the first missing view and report its resource name.
    int id;
    // Worked case: if layout_empty and progress exist but rc_receive_file does not, id equals
    // R.id.rc_receive_file when the break leaves the block, and that is the name in the message.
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

      id = R.id.rc_receive_file;
      RecyclerView rcReceiveFile = ViewBindings.findChildViewById(rootView, id);
      if (rcReceiveFile == null) {
        break missingId;
      }

      id = R.id.rc_send_file;
      RecyclerView rcSendFile = ViewBindings.findChildViewById(rootView, id);
      if (rcSendFile == null) {
        break missingId;
      }

      id = R.id.tab_view;
      TabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      return new FragmentHistoryFileBinding((RelativeLayout) rootView, layoutEmpty, progress,
          rcReceiveFile, rcSendFile, tabView);
    }
    // Builds the message from the resource name rather than the raw int so the failing id is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
