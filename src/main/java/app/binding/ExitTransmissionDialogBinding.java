/*
 * Builds typed access to the exit-transmission dialog layout: a FrameLayout root and four
 * TextViews. The inflate overloads inflate the layout, optionally add it to a parent, then hand
 * the root to bind. bind resolves every child or throws with the first unresolved id, so a
 * returned binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class ExitTransmissionDialogBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView txtCancel;

    @NonNull
    public final TextView txtDetail;

    @NonNull
    public final TextView txtExit;

    @NonNull
    public final TextView txtTitle;

    public ExitTransmissionDialogBinding(@NonNull FrameLayout rootView,
            @NonNull TextView txtCancel, @NonNull TextView txtDetail, @NonNull TextView txtExit,
            @NonNull TextView txtTitle) {
        this.root = rootView;
        this.txtCancel = txtCancel;
        this.txtDetail = txtDetail;
        this.txtExit = txtExit;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ExitTransmissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching; the root then carries no generated
        // LayoutParams until some container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExitTransmissionDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root itself;
        // attaching is done by hand below, only when asked.
        View root = inflater.inflate(R.layout.layout_exit_transmission_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExitTransmissionDialogBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw. The
        // String named missingId further down reuses the label's name legally, because Java keeps
        // labels and variables in separate namespaces.
        missingId: {
            id = R.id.txtCancel;
            TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
            if (txtCancel == null) {
                break missingId;
            }

            id = R.id.txtDetail;
            TextView txtDetail = ViewBindings.findChildViewById(rootView, id);
            if (txtDetail == null) {
                break missingId;
            }

            id = R.id.txtExit;
            TextView txtExit = ViewBindings.findChildViewById(rootView, id);
            if (txtExit == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the inflated root is not a FrameLayout, even
            // when all four children were found.
            return new ExitTransmissionDialogBinding((FrameLayout) rootView, txtCancel, txtDetail,
                    txtExit, txtTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
