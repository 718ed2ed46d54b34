/*
 * Binds the song-sending screen layout: a RelativeLayout root with a CheckBox, a nested
 * RelativeLayout, a LinearLayout, a ProgressBar, two RecyclerViews, a TabView and a TextView. The
 * inflate overloads share one path into bind, which resolves the eight children in a fixed order.
 * Any missing child stops construction with a NullPointerException naming that id, so callers
 * never see a partially filled binding.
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

public final class SentSongBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final CheckBox cbAllSongs;

    @NonNull
    public final RelativeLayout layoutSong;

    @NonNull
    public final LinearLayout lySelected;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final RecyclerView rcFolderSong;

    @NonNull
    public final RecyclerView rcSongs;

    @NonNull
    public final TabView tabView;

    @NonNull
    public final TextView tvSong;

    public SentSongBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbAllSongs,
            @NonNull RelativeLayout layoutSong, @NonNull LinearLayout lySelected,
            @NonNull ProgressBar progress, @NonNull RecyclerView rcFolderSong,
            @NonNull RecyclerView rcSongs, @NonNull TabView tabView, @NonNull TextView tvSong) {
        this.root = rootView;
        this.cbAllSongs = cbAllSongs;
        this.layoutSong = layoutSong;
        this.lySelected = lySelected;
        this.progress = progress;
        this.rcFolderSong = rcFolderSong;
        this.rcSongs = rcSongs;
        this.tabView = tabView;
        this.tvSong = tvSong;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static SentSongBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching; the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SentSongBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the song layout's root; the parent only
        // supplies LayoutParams here.
        View root = inflater.inflate(R.layout.fragment_sent_song, parent, false);
        // Only this branch touches parent, so a null parent is acceptable whenever attachToParent
        // is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SentSongBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check below jumps past the return to the throw, carrying the id last
        // assigned. For example, if cb_all_songs and layout_song resolve but lySelected does not,
        // the message names lySelected.
        missingId: {
            id = R.id.cb_all_songs;
            CheckBox cbAllSongs = ViewBindings.findChildViewById(rootView, id);
            if (cbAllSongs == null) {
                break missingId;
            }

            id = R.id.layout_song;
            RelativeLayout layoutSong = ViewBindings.findChildViewById(rootView, id);
            if (layoutSong == null) {
                break missingId;
            }

            // The same id names appear in the photo-screen binding; resolution stays correct
            // because only descendants of this rootView are searched.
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

            id = R.id.rc_folder_song;
            RecyclerView rcFolderSong = ViewBindings.findChildViewById(rootView, id);
            if (rcFolderSong == null) {
                break missingId;
            }

            id = R.id.rc_songs;
            RecyclerView rcSongs = ViewBindings.findChildViewById(rootView, id);
            if (rcSongs == null) {
                break missingId;
            }

            id = R.id.tab_view;
            // If a view with this id exists but is not a TabView, the generic lookup's inferred
            // cast throws ClassCastException rather than reporting a missing id.
            TabView tabView = ViewBindings.findChildViewById(rootView, id);
            if (tabView == null) {
                break missingId;
            }

            id = R.id.tv_song;
            TextView tvSong = ViewBindings.findChildViewById(rootView, id);
            if (tvSong == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the root cast still requires a
            // RelativeLayout.
            return new SentSongBinding((RelativeLayout) rootView, cbAllSongs, layoutSong, lySelected,
                    progress, rcFolderSong, rcSongs, tabView, tvSong);
        }
        // The resource name includes package and type, giving the full declared id for the failing
        // child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
