/*
 * Binds the history header row, a RelativeLayout holding a CheckBox and two TextViews. Both
 * inflate overloads route the inflated root through bind. bind checks the three ids in order and
 * stops at the first that is absent under the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class HistoryHeaderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final CheckBox cbAll;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvTotalFile;

    public HistoryHeaderBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbAll,
            @NonNull TextView tvDate, @NonNull TextView tvTotalFile) {
        this.root = rootView;
        this.cbAll = cbAll;
        this.tvDate = tvDate;
        this.tvTotalFile = tvTotalFile;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static HistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns this row's root rather than the parent, which
        // is what bind expects.
        View root = inflater.inflate(R.layout.item_history_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Worked case: cb_all and tv_date resolve, tv_total_file does not; id is then
        // R.id.tv_total_file, and the message ends with its name in package:id/tv_total_file form.
        missingId: {
            id = R.id.cb_all;
            // The lookup's return type is inferred from this assignment, so a view with this id
            // that is not a CheckBox fails here with ClassCastException rather than at the null
            // check.
            CheckBox cbAll = ViewBindings.findChildViewById(rootView, id);
            if (cbAll == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_total_file;
            TextView tvTotalFile = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalFile == null) {
                break missingId;
            }

            return new HistoryHeaderBinding((RelativeLayout) rootView, cbAll, tvDate, tvTotalFile);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
