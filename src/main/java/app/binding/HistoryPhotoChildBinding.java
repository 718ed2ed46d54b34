/*
 * Wraps the history photo cell layout, a ConstraintLayout with a CheckBox, a ShapeableImageView
 * and one plain View. inflate produces the root and bind resolves the three children by id. The
 * binding is only constructed once every lookup succeeds, and any gap ends in a
 * NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class HistoryPhotoChildBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final CheckBox cbPhoto;

    @NonNull
    public final ShapeableImageView imgPhoto;

    @NonNull
    public final View viewCover;

    public HistoryPhotoChildBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbPhoto,
            @NonNull ShapeableImageView imgPhoto, @NonNull View viewCover) {
        this.root = rootView;
        this.cbPhoto = cbPhoto;
        this.imgPhoto = imgPhoto;
        this.viewCover = viewCover;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static HistoryPhotoChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryPhotoChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false yields correct LayoutParams while still
        // returning this cell's own root.
        View root = inflater.inflate(R.layout.item_history_photo_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryPhotoChildBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before every lookup, so after a break it identifies exactly the child
        // that failed, not the last one that succeeded.
        missingId: {
            id = R.id.cb_photo;
            CheckBox cbPhoto = ViewBindings.findChildViewById(rootView, id);
            if (cbPhoto == null) {
                break missingId;
            }

            id = R.id.img_photo;
            ShapeableImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
            if (imgPhoto == null) {
                break missingId;
            }

            id = R.id.view_cover;
            // Typed as plain View, so any widget class under view_cover satisfies this lookup;
            // only its absence fails.
            View viewCover = ViewBindings.findChildViewById(rootView, id);
            if (viewCover == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout, or a
            // ClassCastException replaces the binding.
            return new HistoryPhotoChildBinding((ConstraintLayout) rootView, cbPhoto, imgPhoto,
                    viewCover);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
