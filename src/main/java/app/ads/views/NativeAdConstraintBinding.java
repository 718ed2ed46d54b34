/*
 * Binds the native_ad_constraint layout, a NativeAdView root with title, call-to-action, body,
 * small icon, rating bar and price views plus three layout groups: content, header and footer.
 * bind looks up nine children in order, breaking to a single error path at the first miss, and
 * builds the binding only when all nine exist. Because each lookup casts to the declared widget
 * class, the layout must use these classes or their subclasses.
 */
package app.ads.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elrelin.fileshare.R;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdConstraintBinding implements ViewBinding {
    @NonNull
    public final NativeAdView root;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final AppCompatButton callToActionButton;

    @NonNull
    public final TextView bodyView;

    /**
     * Comes from ad_small_icon, not ad_icon as in NativeAdBinding.
     */
    @NonNull
    public final ImageView iconView;

    /**
     * Typed as AppCompatRatingBar, unlike the platform RatingBar used by NativeAdFullBinding.
     */
    @NonNull
    public final AppCompatRatingBar ratingBar;

    /**
     * Found by id like the leaf views, so it must be a descendant of the root rather than the root
     * itself.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView priceView;

    /**
     * After the root the argument order is title, button, body, icon, rating, content, header,
     * footer, price, and bind passes them in that same order.
     */
    public NativeAdConstraintBinding(@NonNull NativeAdView rootView, @NonNull TextView titleView,
                                     @NonNull AppCompatButton callToActionButton,
                                     @NonNull TextView bodyView, @NonNull ImageView iconView,
                                     @NonNull AppCompatRatingBar ratingBar,
                                     @NonNull ConstraintLayout contentLayout,
                                     @NonNull LinearLayout headerLayout,
                                     @NonNull LinearLayout footerLayout,
                                     @NonNull TextView priceView) {
        this.root = rootView;
        this.titleView = titleView;
        this.callToActionButton = callToActionButton;
        this.bodyView = bodyView;
        this.iconView = iconView;
        this.ratingBar = ratingBar;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.priceView = priceView;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return root;
    }

    @NonNull
    public static NativeAdConstraintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAdConstraintBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflated against the parent only for LayoutParams; the returned view is this layout's
        // root.
        View root = inflater.inflate(R.layout.native_ad_constraint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAdConstraintBinding bind(@NonNull View rootView) {
        // The first required child view that is missing is reported by its resource name.
        int id;
        missingId:
        {
            // Example: if ad_rating is missing, title, call to action, body and small icon are
            // found, id becomes ad_rating, the break fires, and the message names ad_rating even
            // if later ids are missing too.
            id = R.id.ad_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) break missingId;

            id = R.id.ad_call_to_action;
            AppCompatButton callToActionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (callToActionButton == null) break missingId;

            id = R.id.ad_body;
            TextView bodyView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bodyView == null) break missingId;

            id = R.id.ad_small_icon;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) break missingId;

            id = R.id.ad_rating;
            AppCompatRatingBar ratingBar = (AppCompatRatingBar) ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) break missingId;

            // The three container lookups come after all leaf views, so a missing leaf is reported
            // before a missing container.
            id = R.id.ad_content;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;

            id = R.id.ad_header;
            LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) break missingId;

            id = R.id.ad_footer;
            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) break missingId;

            id = R.id.ad_price;
            TextView priceView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) break missingId;

            // Casting the root last means a wrong root class shows up as ClassCastException only
            // after all nine children were found.
            return new NativeAdConstraintBinding((NativeAdView) rootView, titleView,
                    callToActionButton, bodyView, iconView, ratingBar, contentLayout, headerLayout,
                    footerLayout, priceView);
        }
        // id still holds the failed lookup here, because each step assigns it just before
        // searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
