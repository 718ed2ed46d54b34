/*
 * Binds the progress layout: a LinearLayout root containing a ProgressBar with id progress_bar.
 * inflate creates the tree and bind checks that the bar is present, throwing a
 * NullPointerException naming the id if not.
 */
package app.ads.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrelin.fileshare.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Found under the root by id; binding fails rather than leaving this null.
     */
    @NonNull
    public final ProgressBar progressBar;

    public ProgressBinding(@NonNull LinearLayout rootView,
                           @NonNull ProgressBar progressBar) {
        this.root = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the root LinearLayout is returned; the optional addView
        // follows.
        View root = inflater.inflate(R.layout.progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View rootView) {
        // The first required child view that is missing is reported by its resource name.
        int id;
        missingId:
        {
            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            // A null result jumps past the return to the message code.
            if (progressBar == null) break missingId;

            // This cast requires the layout's top view to be a LinearLayout.
            return new ProgressBinding((LinearLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
