/*
 * Binds the ad_frame layout in the same way: inflation feeds bind, which resolves the one
 * ad_container child and pairs it with the root. A missing child ends in a NullPointerException
 * that names that id.
 */
package app.ads.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrelin.fileshare.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout adContainer;

    public AdFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer) {
        this.root = rootView;
        this.adContainer = adContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdFrameBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so the inflater returns this layout's root rather than
        // the parent; attaching is done separately below when asked.
        View root = inflater.inflate(R.layout.ad_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdFrameBinding bind(@NonNull View rootView) {
        // The first required child view that is missing is reported by its resource name.
        int id;
        missingId:
        {
            id = R.id.ad_container;
            FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) break missingId;

            // The root must itself be a FrameLayout, otherwise this cast throws ClassCastException
            // even though the child was found.
            return new AdFrameBinding((FrameLayout) rootView, adContainer);
        }
        // getResourceName gives the full package:type/entry form of the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
