/*
 * Binds the transfer activity layout: a ConstraintLayout root plus 22 child views including an
 * animation view, a banner view, a Toolbar, a RecyclerView, several nested layouts and eleven
 * TextViews. The inflate overloads inflate the layout and send its root to bind. bind resolves the
 * children one by one in declaration order, tracking the current id so that the first absent child
 * is named in a NullPointerException. A binding is built only when all 22 resolve, so every public
 * field is non-null for the instance's lifetime. The constructor takes views already found and
 * does no checking of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;

public final class TransferActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Typed as the animation library's view class, so a layout that declares a different class
     * under aniTransfer fails in bind with ClassCastException.
     */
    @NonNull
    public final LottieAnimationView aniTransfer;

    @NonNull
    public final MyBannerView banner;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final TextView labelData;

    @NonNull
    public final TextView labelSpeed;

    @NonNull
    public final LinearLayout layoutTime;

    @NonNull
    public final RelativeLayout layoutTransfer;

    @NonNull
    public final ConstraintLayout lyComplete;

    @NonNull
    public final LinearLayout lyCompleteAction;

    @NonNull
    public final ConstraintLayout lyProgress;

    @NonNull
    public final RelativeLayout lySendMore;

    @NonNull
    public final RecyclerView rclFileDownload;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvToolbar;

    @NonNull
    public final TextView txtComplete;

    @NonNull
    public final TextView txtSendComplete;

    @NonNull
    public final TextView txtSendMore;

    @NonNull
    public final TextView txtSize;

    @NonNull
    public final TextView txtSizeComplete;

    @NonNull
    public final TextView txtTime;

    @NonNull
    public final TextView txtTimeComplete;

    @NonNull
    public final TextView txtTimeUnit;

    /**
     * Takes the 23 views in the same order bind resolves them. Eleven parameters are TextViews, so
     * swapping two of them still compiles; any new call should follow bind's argument order.
     */
    public TransferActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView aniTransfer, @NonNull MyBannerView banner,
            @NonNull ImageView imgClose, @NonNull TextView labelData, @NonNull TextView labelSpeed,
            @NonNull LinearLayout layoutTime, @NonNull RelativeLayout layoutTransfer,
            @NonNull ConstraintLayout lyComplete, @NonNull LinearLayout lyCompleteAction,
            @NonNull ConstraintLayout lyProgress, @NonNull RelativeLayout lySendMore,
            @NonNull RecyclerView rclFileDownload, @NonNull Toolbar toolbar,
            @NonNull TextView tvToolbar, @NonNull TextView txtComplete,
            @NonNull TextView txtSendComplete, @NonNull TextView txtSendMore,
            @NonNull TextView txtSize, @NonNull TextView txtSizeComplete,
            @NonNull TextView txtTime, @NonNull TextView txtTimeComplete,
            @NonNull TextView txtTimeUnit) {
        this.root = rootView;
        this.aniTransfer = aniTransfer;
        this.banner = banner;
        this.imgClose = imgClose;
        this.labelData = labelData;
        this.labelSpeed = labelSpeed;
        this.layoutTime = layoutTime;
        this.layoutTransfer = layoutTransfer;
        this.lyComplete = lyComplete;
        this.lyCompleteAction = lyCompleteAction;
        this.lyProgress = lyProgress;
        this.lySendMore = lySendMore;
        this.rclFileDownload = rclFileDownload;
        this.toolbar = toolbar;
        this.tvToolbar = tvToolbar;
        this.txtComplete = txtComplete;
        this.txtSendComplete = txtSendComplete;
        this.txtSendMore = txtSendMore;
        this.txtSize = txtSize;
        this.txtSizeComplete = txtSizeComplete;
        this.txtTime = txtTime;
        this.txtTimeComplete = txtTimeComplete;
        this.txtTimeUnit = txtTimeUnit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TransferActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no generated LayoutParams, which is the usual case when the
        // result is handed to setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TransferActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false because inflating with true would return the parent, and bind must
        // receive the layout root; the parent, if any, still supplies LayoutParams.
        View root = inflater.inflate(R.layout.activity_transfer, parent, false);
        // parent is used only here, so attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransferActivityBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so a break leaves it naming the first failure. For
        // example, if aniTransfer through layout_time resolve and layout_transfer does not, id is
        // R.id.layout_transfer and the remaining fifteen lookups never run.
        missingId: {
            id = R.id.aniTransfer;
            LottieAnimationView aniTransfer = ViewBindings.findChildViewById(rootView, id);
            if (aniTransfer == null) {
                break missingId;
            }

            id = R.id.banner;
            // The banner's class comes from a separate module; the inferred cast here makes a type
            // mismatch under this id a ClassCastException, not a missing-view error.
            MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.img_close;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.label_data;
            TextView labelData = ViewBindings.findChildViewById(rootView, id);
            if (labelData == null) {
                break missingId;
            }

            id = R.id.label_speed;
            TextView labelSpeed = ViewBindings.findChildViewById(rootView, id);
            if (labelSpeed == null) {
                break missingId;
            }

            id = R.id.layout_time;
            LinearLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
            if (layoutTime == null) {
                break missingId;
            }

            id = R.id.layout_transfer;
            RelativeLayout layoutTransfer = ViewBindings.findChildViewById(rootView, id);
            if (layoutTransfer == null) {
                break missingId;
            }

            id = R.id.ly_complete;
            ConstraintLayout lyComplete = ViewBindings.findChildViewById(rootView, id);
            if (lyComplete == null) {
                break missingId;
            }

            id = R.id.ly_complete_action;
            LinearLayout lyCompleteAction = ViewBindings.findChildViewById(rootView, id);
            if (lyCompleteAction == null) {
                break missingId;
            }

            id = R.id.ly_progress;
            ConstraintLayout lyProgress = ViewBindings.findChildViewById(rootView, id);
            if (lyProgress == null) {
                break missingId;
            }

            id = R.id.ly_send_more;
            RelativeLayout lySendMore = ViewBindings.findChildViewById(rootView, id);
            if (lySendMore == null) {
                break missingId;
            }

            // The only RecyclerView in this layout; a missing rcl_file_download stops the lookups
            // before the toolbar and text views are searched.
            id = R.id.rcl_file_download;
            RecyclerView rclFileDownload = ViewBindings.findChildViewById(rootView, id);
            if (rclFileDownload == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // This is the androidx appcompat Toolbar, so a framework android.widget.Toolbar
            // declared under this id fails the cast.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_toolbar;
            TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbar == null) {
                break missingId;
            }

            id = R.id.txt_complete;
            TextView txtComplete = ViewBindings.findChildViewById(rootView, id);
            if (txtComplete == null) {
                break missingId;
            }

            id = R.id.txt_send_complete;
            TextView txtSendComplete = ViewBindings.findChildViewById(rootView, id);
            if (txtSendComplete == null) {
                break missingId;
            }

            id = R.id.txt_send_more;
            TextView txtSendMore = ViewBindings.findChildViewById(rootView, id);
            if (txtSendMore == null) {
                break missingId;
            }

            id = R.id.txt_size;
            TextView txtSize = ViewBindings.findChildViewById(rootView, id);
            if (txtSize == null) {
                break missingId;
            }

            id = R.id.txt_size_complete;
            TextView txtSizeComplete = ViewBindings.findChildViewById(rootView, id);
            if (txtSizeComplete == null) {
                break missingId;
            }

            id = R.id.txt_time;
            TextView txtTime = ViewBindings.findChildViewById(rootView, id);
            if (txtTime == null) {
                break missingId;
            }

            id = R.id.txt_time_complete;
            TextView txtTimeComplete = ViewBindings.findChildViewById(rootView, id);
            if (txtTimeComplete == null) {
                break missingId;
            }

            // The final lookup; getting past this check means all 22 children were found under the
            // root.
            id = R.id.txtTimeUnit;
            TextView txtTimeUnit = ViewBindings.findChildViewById(rootView, id);
            if (txtTimeUnit == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws even though every child
            // resolved.
            return new TransferActivityBinding((ConstraintLayout) rootView, aniTransfer, banner,
                    imgClose, labelData, labelSpeed, layoutTime, layoutTransfer, lyComplete,
                    lyCompleteAction, lyProgress, lySendMore, rclFileDownload, toolbar, tvToolbar,
                    txtComplete, txtSendComplete, txtSendMore, txtSize, txtSizeComplete, txtTime,
                    txtTimeComplete, txtTimeUnit);
        }
        // getResourceName yields the package:id/entry form, so the message shows the exact
        // resource id of the first child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
