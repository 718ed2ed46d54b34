package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

/**
 * Views of R.layout.item_onboarding, one intro page. Every field is non-null once bind() returns.
 */
public final class OnboardingItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView introImg;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    public OnboardingItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView introImg,
            @NonNull TextView title, @NonNull TextView description) {
        this.root = rootView;
        this.introImg = introImg;
        this.title = title;
        this.description = description;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static OnboardingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.introImg;
            ImageView introImg = ViewBindings.findChildViewById(rootView, id);
            if (introImg == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            return new OnboardingItemBinding((LinearLayout) rootView, introImg, title, description);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
