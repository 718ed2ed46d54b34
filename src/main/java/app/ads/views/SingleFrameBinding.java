/*
 * Binds the single_frame layout without any child lookup: bind casts the root to FrameLayout and
 * stores that one view in both fields.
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

public final class SingleFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    /**
     * Holds the very same view as root, so children added through either field land in one frame.
     */
    @NonNull
    public final FrameLayout adContainer;

    public SingleFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer) {
        this.root = rootView;
        this.adContainer = adContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static SingleFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleFrameBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleFrameBinding bind(@NonNull View rootView) {
        // With no child lookup, this null check and the cast below are the only checks bind makes.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root frame is the ad container itself.
        FrameLayout adContainer = (FrameLayout) rootView;

        // Passes the root twice; a root of another view class fails the cast with
        // ClassCastException.
        return new SingleFrameBinding((FrameLayout) rootView, adContainer);
    }
}
