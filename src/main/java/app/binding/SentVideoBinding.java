/*
 * Binds the sent-video fragment layout, a RelativeLayout root whose eight child views, from the
 * cbAllVideo checkbox to the tvVideo text, are found by bind and kept in final fields. inflate
 * builds the layout and calls bind. Each lookup must succeed before the next one runs. The first
 * missing child ends the lookup with a NullPointerException carrying its resource name, and no
 * binding is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;
import com.elrelin.fileshare.views.TabView;

public final class SentVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CheckBox cbAllVideo;

  /**
   * layoutVideos is a RelativeLayout found beneath the root, so it is a separate view from root
   * even though both share that type.
   */
  @NonNull
  public final RelativeLayout layoutVideos;

  @NonNull
  public final LinearLayout lySelected;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rcFolder;

  @NonNull
  public final RecyclerView rcVideos;

  /**
   * The custom TabView type means the view with ID tab_view must be a TabView or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TabView tabView;

  @NonNull
  public final TextView tvVideo;

  public SentVideoBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbAllVideo,
      @NonNull RelativeLayout layoutVideos, @NonNull LinearLayout lySelected,
      @NonNull ProgressBar progress, @NonNull RecyclerView rcFolder,
      @NonNull RecyclerView rcVideos, @NonNull TabView tabView, @NonNull TextView tvVideo) {
    this.root = rootView;
    this.cbAllVideo = cbAllVideo;
    this.layoutVideos = layoutVideos;
    this.lySelected = lySelected;
    this.progress = progress;
    this.rcFolder = rcFolder;
    this.rcVideos = rcVideos;
    this.tabView = tabView;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters; the conditional addView does the attaching, and
    // calling with attachToParent true and a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_sent_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SentVideoBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its ID for the error below.
    int id;
    // Eight lookups run in this order: cb_all_video, layout_videos, lySelected, progress,
    // rc_folder, rc_videos, tab_view, tv_video. If progress is missing, the first three succeed,
    // id is left at R.id.progress and the last four are never searched.
    missingId: {
      id = R.id.cb_all_video;
      CheckBox cbAllVideo = ViewBindings.findChildViewById(rootView, id);
      if (cbAllVideo == null) {
        break missingId;
      }

      id = R.id.layout_videos;
      RelativeLayout layoutVideos = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideos == null) {
        break missingId;
      }

      id = R.id.lySelected;
      LinearLayout lySelected = ViewBindings.findChildViewById(rootView, id);
      if (lySelected == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rc_folder;
      RecyclerView rcFolder = ViewBindings.findChildViewById(rootView, id);
      if (rcFolder == null) {
        break missingId;
      }

      id = R.id.rc_videos;
      RecyclerView rcVideos = ViewBindings.findChildViewById(rootView, id);
      if (rcVideos == null) {
        break missingId;
      }

      id = R.id.tab_view;
      TabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      return new SentVideoBinding((RelativeLayout) rootView, cbAllVideo, layoutVideos, lySelected,
          progress, rcFolder, rcVideos, tabView, tvVideo);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. This line
    // is reached only through a break, so id is always set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
