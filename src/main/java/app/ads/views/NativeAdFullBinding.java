/*
 * Binds the native_ad_full layout: a NativeAdView root with headline, call-to-action, body, the
 * SDK's MediaView, advertiser, a platform RatingBar, an info LinearLayout and a ConstraintLayout
 * Guideline. bind resolves the eight children in order and builds the binding only when every one
 * is found; the first miss ends in a NullPointerException naming its id. inflate creates the tree
 * and leaves all checking to bind.
 */
package app.ads.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;

import com.elrelin.fileshare.R;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdFullBinding implements ViewBinding {
    @NonNull
    public final NativeAdView root;

    @NonNull
    public final TextView headlineView;

    @NonNull
    public final AppCompatButton callToActionButton;

    @NonNull
    public final TextView bodyView;

    /**
     * The SDK's MediaView, found like any other child; the binding puts no content into it.
     */
    @NonNull
    public final MediaView mediaView;

    @NonNull
    public final TextView advertiserView;

    /**
     * Typed as android.widget.RatingBar, so any RatingBar subclass with id ad_rating passes the
     * cast.
     */
    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final LinearLayout infoLayout;

    /**
     * Bound like the other views, so bind requires the ad_guideline id to exist; removing it from
     * the layout makes bind throw.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * Root first, then the eight children in the same order bind finds them.
     */
    public NativeAdFullBinding(@NonNull NativeAdView rootView, @NonNull TextView headlineView,
                               @NonNull AppCompatButton callToActionButton,
                               @NonNull TextView bodyView, @NonNull MediaView mediaView,
                               @NonNull TextView advertiserView, @NonNull RatingBar ratingBar,
                               @NonNull LinearLayout infoLayout, @NonNull Guideline guideline) {
        this.root = rootView;
        this.headlineView = headlineView;
        this.callToActionButton = callToActionButton;
        this.bodyView = bodyView;
        this.mediaView = mediaView;
        this.advertiserView = advertiserView;
        this.ratingBar = ratingBar;
        this.infoLayout = infoLayout;
        this.guideline = guideline;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return root;
    }

    @NonNull
    public static NativeAdFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAdFullBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout root must be a NativeAdView, which bind casts once all children are found.
        View root = inflater.inflate(R.layout.native_ad_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAdFullBinding bind(@NonNull View rootView) {
        // The first required child view that is missing is reported by its resource name.
        int id;
        missingId:
        {
            // Lookups run headline, call to action, body, media, advertiser, rating, info layout,
            // guideline. If only the guideline is absent, seven lookups succeed and the message
            // names ad_guideline.
            id = R.id.ad_headline;
            TextView headlineView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headlineView == null) break missingId;

            id = R.id.ad_call_to_action;
            AppCompatButton callToActionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (callToActionButton == null) break missingId;

            id = R.id.ad_body;
            TextView bodyView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bodyView == null) break missingId;

            id = R.id.ad_media;
            MediaView mediaView = (MediaView) ViewBindings.findChildViewById(rootView, id);
            if (mediaView == null) break missingId;

            id = R.id.ad_advertiser;
            TextView advertiserView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (advertiserView == null) break missingId;

            id = R.id.ad_rating;
            RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) break missingId;

            id = R.id.ad_info_layout;
            LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) break missingId;

            id = R.id.ad_guideline;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) break missingId;

            // Reached only after the eighth lookup succeeds.
            return new NativeAdFullBinding((NativeAdView) rootView, headlineView,
                    callToActionButton, bodyView, mediaView, advertiserView, ratingBar, infoLayout,
                    guideline);
        }
        // Builds the message from the id left by the failing step, resolved to its
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
