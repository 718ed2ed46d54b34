/*
 * Binds the photo-sending screen layout: a RelativeLayout root with a CheckBox, two nested
 * layouts, a ProgressBar, two RecyclerViews, a TabView and a TextView. Either inflate overload
 * inflates the layout and passes its root to bind. bind resolves all eight children in declaration
 * order; the first one missing aborts with a NullPointerException that names its resource id. A
 * returned binding therefore always has every field non-null.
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

public final class SentPhotoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final CheckBox cbAllPhotos;

    @NonNull
    public final RelativeLayout layoutPhotos;

    @NonNull
    public final LinearLayout lySelected;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final RecyclerView rcAlbum;

    @NonNull
    public final RecyclerView rcPhoto;

    @NonNull
    public final TabView tabView;

    @NonNull
    public final TextView tvPhotos;

    public SentPhotoBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbAllPhotos,
            @NonNull RelativeLayout layoutPhotos, @NonNull LinearLayout lySelected,
            @NonNull ProgressBar progress, @NonNull RecyclerView rcAlbum,
            @NonNull RecyclerView rcPhoto, @NonNull TabView tabView, @NonNull TextView tvPhotos) {
        this.root = rootView;
        this.cbAllPhotos = cbAllPhotos;
        this.layoutPhotos = layoutPhotos;
        this.lySelected = lySelected;
        this.progress = progress;
        this.rcAlbum = rcAlbum;
        this.rcPhoto = rcPhoto;
        this.tabView = tabView;
        this.tvPhotos = tvPhotos;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static SentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root has no LayoutParams until a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SentPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot true the inflater would return the parent, so false is used and the
        // view is added manually if requested; parent must be non-null in that case.
        View root = inflater.inflate(R.layout.fragment_sent_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SentPhotoBinding bind(@NonNull View rootView) {
        int id;
        // Eight lookups run in order and id tracks the current one. For example, if the first
        // seven resolve and tv_photos is absent, id is left as R.id.tv_photos and the message
        // names it, while earlier found views are simply discarded.
        missingId: {
            id = R.id.cb_all_photos;
            CheckBox cbAllPhotos = ViewBindings.findChildViewById(rootView, id);
            if (cbAllPhotos == null) {
                break missingId;
            }

            id = R.id.layout_photos;
            RelativeLayout layoutPhotos = ViewBindings.findChildViewById(rootView, id);
            if (layoutPhotos == null) {
                break missingId;
            }

            // lySelected, progress and tab_view are also looked up by the song-screen binding;
            // R.id values are shared app-wide, but each lookup searches only beneath this
            // rootView.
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

            id = R.id.rc_album;
            RecyclerView rcAlbum = ViewBindings.findChildViewById(rootView, id);
            if (rcAlbum == null) {
                break missingId;
            }

            id = R.id.rc_photo;
            RecyclerView rcPhoto = ViewBindings.findChildViewById(rootView, id);
            if (rcPhoto == null) {
                break missingId;
            }

            id = R.id.tab_view;
            // The inferred type means a view under tab_view that is not a TabView raises
            // ClassCastException here instead of breaking to the missing-id path.
            TabView tabView = ViewBindings.findChildViewById(rootView, id);
            if (tabView == null) {
                break missingId;
            }

            id = R.id.tv_photos;
            TextView tvPhotos = ViewBindings.findChildViewById(rootView, id);
            if (tvPhotos == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails this cast even though every child lookup
            // succeeded.
            return new SentPhotoBinding((RelativeLayout) rootView, cbAllPhotos, layoutPhotos,
                    lySelected, progress, rcAlbum, rcPhoto, tabView, tvPhotos);
        }
        // getResourceName returns the full package:type/entry form, so the message identifies the
        // id as declared in resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
