/*
 * Binds the dlg_exit_app layout: a LinearLayout root holding two AppCompatButton children and a
 * TextView. inflate builds the layout from the resource and passes the new root to bind, and bind
 * can also be called on a root inflated elsewhere. Each child is looked up once, in the order
 * btnCancel, btnExit, textView, and kept in a final field, so listeners set through the fields act
 * on the views in the tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class ExitDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnExit;

    @NonNull
    public final TextView textView;

    public ExitDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnCancel,
            @NonNull AppCompatButton btnExit, @NonNull TextView textView) {
        this.root = rootView;
        this.btnCancel = btnCancel;
        this.btnExit = btnExit;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching, so the inflater gives the root no
        // layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dlg_exit_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExitDialogBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: any null lookup breaks out to the error path with id set to the view that
        // was not found. Reaching the return means all three were found.
        missingId: {
            id = R.id.btnCancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnExit;
            AppCompatButton btnExit = ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The root is cast only after all children are found, so a wrong root type shows up as
            // ClassCastException rather than the missing-view message.
            return new ExitDialogBinding((LinearLayout) rootView, btnCancel, btnExit, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
