/*
 * Binds the native_ad layout, whose root is the ads SDK's NativeAdView with icon, headline,
 * call-to-action button, body, advertiser, image and extras views below it. inflate hands the new
 * root to bind, which resolves the seven children one after another and stops at the first one not
 * found, so a returned binding has every field set. The binding holds view references only.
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
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdBinding implements ViewBinding {
    @NonNull
    public final NativeAdView root;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView headlineView;

    @NonNull
    public final AppCompatButton callToActionButton;

    @NonNull
    public final TextView bodyView;

    @NonNull
    public final TextView advertiserView;

    @NonNull
    public final ImageView imageView;

    /**
     * Declared as LinearLayout, so the ad_extras view must be a LinearLayout or a subclass, or
     * bind fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout extrasLayout;

    /**
     * Stores the views as given with no checks; bind is the path that finds them all under one
     * root.
     */
    public NativeAdBinding(@NonNull NativeAdView rootView, @NonNull ImageView iconView,
                           @NonNull TextView headlineView, @NonNull AppCompatButton callToActionButton,
                           @NonNull TextView bodyView, @NonNull TextView advertiserView,
                           @NonNull ImageView imageView, @NonNull LinearLayout extrasLayout) {
        this.root = rootView;
        this.iconView = iconView;
        this.headlineView = headlineView;
        this.callToActionButton = callToActionButton;
        this.bodyView = bodyView;
        this.advertiserView = advertiserView;
        this.imageView = imageView;
        this.extrasLayout = extrasLayout;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return root;
    }

    @NonNull
    public static NativeAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAdBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The root type is fixed by the layout: bind casts it to NativeAdView, so a layout whose
        // root is another view class fails there.
        View root = inflater.inflate(R.layout.native_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAdBinding bind(@NonNull View rootView) {
        // The first required child view that is missing is reported by its resource name.
        int id;
        missingId:
        {
            // Lookups run in a fixed order: icon, headline, call to action, body, advertiser,
            // image, extras. If ad_headline and ad_body are both absent, the break happens at
            // ad_headline and only that id is reported.
            id = R.id.ad_icon;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) break missingId;

            id = R.id.ad_headline;
            TextView headlineView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headlineView == null) break missingId;

            id = R.id.ad_call_to_action;
            // The view with this id must be an AppCompatButton or a subclass; a view of another
            // class fails the cast.
            AppCompatButton callToActionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (callToActionButton == null) break missingId;

            id = R.id.ad_body;
            TextView bodyView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bodyView == null) break missingId;

            id = R.id.ad_advertiser;
            TextView advertiserView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (advertiserView == null) break missingId;

            id = R.id.ad_image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) break missingId;

            id = R.id.ad_extras;
            LinearLayout extrasLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (extrasLayout == null) break missingId;

            // Reached only when all seven lookups succeeded.
            return new NativeAdBinding((NativeAdView) rootView, iconView, headlineView,
                    callToActionButton, bodyView, advertiserView, imageView, extrasLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
