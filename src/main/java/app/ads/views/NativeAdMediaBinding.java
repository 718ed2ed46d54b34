/*
 * Binds the native_ad_media layout, a NativeAdView root holding call-to-action, body, MediaView,
 * advertiser, icon, image and extras views, with no headline view. bind checks the seven ids in
 * turn and returns a binding only when all are present; otherwise it throws for the first missing
 * one. inflate always goes through bind, so an inflated binding is never partial.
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

import com.elrelin.fileshare.R;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdMediaBinding implements ViewBinding {
    @NonNull
    public final NativeAdView root;

    @NonNull
    public final AppCompatButton callToActionButton;

    @NonNull
    public final TextView bodyView;

    @NonNull
    public final MediaView mediaView;

    @NonNull
    public final TextView advertiserView;

    /**
     * Read from ad_media_icon, an id distinct from the ad_icon used by NativeAdBinding.
     */
    @NonNull
    public final ImageView iconView;

    /**
     * Read from ad_media_image rather than ad_image.
     */
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout extrasLayout;

    /**
     * After the root the argument order is button, body, media, advertiser, icon, image, extras,
     * the same order bind looks them up.
     */
    public NativeAdMediaBinding(@NonNull NativeAdView rootView,
                                @NonNull AppCompatButton callToActionButton,
                                @NonNull TextView bodyView, @NonNull MediaView mediaView,
                                @NonNull TextView advertiserView, @NonNull ImageView iconView,
                                @NonNull ImageView imageView, @NonNull LinearLayout extrasLayout) {
        this.root = rootView;
        this.callToActionButton = callToActionButton;
        this.bodyView = bodyView;
        this.mediaView = mediaView;
        this.advertiserView = advertiserView;
        this.iconView = iconView;
        this.imageView = imageView;
        this.extrasLayout = extrasLayout;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return root;
    }

    @NonNull
    public static NativeAdMediaBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the layout_ attributes on the root are ignored when it is
        // inflated.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAdMediaBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the root view itself, which is what bind
        // expects.
        View root = inflater.inflate(R.layout.native_ad_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAdMediaBinding bind(@NonNull View rootView) {
        // The first required child view that is missing is reported by its resource name.
        int id;
        missingId:
        {
            // Example: a layout with every id but ad_media_image passes the first five lookups,
            // sets id to ad_media_image on the sixth, breaks, and the thrown message names that
            // id.
            id = R.id.ad_call_to_action;
            AppCompatButton callToActionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (callToActionButton == null) break missingId;

            id = R.id.ad_body;
            TextView bodyView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bodyView == null) break missingId;

            id = R.id.ad_media;
            // MediaView comes from the ads SDK, so the layout must declare that class for this
            // cast to hold.
            MediaView mediaView = (MediaView) ViewBindings.findChildViewById(rootView, id);
            if (mediaView == null) break missingId;

            id = R.id.ad_advertiser;
            TextView advertiserView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (advertiserView == null) break missingId;

            id = R.id.ad_media_icon;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) break missingId;

            id = R.id.ad_media_image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) break missingId;

            id = R.id.ad_extras;
            LinearLayout extrasLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (extrasLayout == null) break missingId;

            // All seven children are non-null here; the root cast is the last check that can fail.
            return new NativeAdMediaBinding((NativeAdView) rootView, callToActionButton, bodyView,
                    mediaView, advertiserView, iconView, imageView, extrasLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
