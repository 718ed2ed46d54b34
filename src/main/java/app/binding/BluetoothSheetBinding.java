/*
 * Inflates or wraps the bluetooth bottom-sheet layout and keeps typed references to its root
 * FrameLayout and five TextViews. Both inflate overloads end in bind. bind looks up each child by
 * id in a fixed order and either builds the binding or throws, naming the first id it could not
 * find. Every field is final, so an instance never changes after construction.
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

public final class BluetoothSheetBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView txtCancel;

    @NonNull
    public final TextView txtQuestion;

    @NonNull
    public final TextView txtTurnOn;

    public BluetoothSheetBinding(@NonNull FrameLayout rootView, @NonNull TextView tvMessage,
            @NonNull TextView tvTitle, @NonNull TextView txtCancel, @NonNull TextView txtQuestion,
            @NonNull TextView txtTurnOn) {
        this.root = rootView;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
        this.txtCancel = txtCancel;
        this.txtQuestion = txtQuestion;
        this.txtTurnOn = txtTurnOn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static BluetoothSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater creates no LayoutParams for the root, so whatever
        // container later receives getRoot() supplies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BluetoothSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false because inflating with true returns the parent instead of the
        // layout root, and bind needs the root; the parent is still passed so matching
        // LayoutParams are generated.
        View root = inflater.inflate(R.layout.layout_bluetooth_bottom_sheet_dialog, parent, false);
        // parent is dereferenced only on this branch, so attachToParent true requires a non-null
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BluetoothSheetBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id holding the first missing
        // one. For example, with tvMessage found and tvTitle absent, id equals R.id.tvTitle when
        // control reaches the throw.
        missingId: {
            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.txt_cancel;
            TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
            if (txtCancel == null) {
                break missingId;
            }

            id = R.id.txt_question;
            TextView txtQuestion = ViewBindings.findChildViewById(rootView, id);
            if (txtQuestion == null) {
                break missingId;
            }

            id = R.id.txt_turn_on;
            TextView txtTurnOn = ViewBindings.findChildViewById(rootView, id);
            if (txtTurnOn == null) {
                break missingId;
            }

            return new BluetoothSheetBinding((FrameLayout) rootView, tvMessage, tvTitle, txtCancel, txtQuestion, txtTurnOn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
