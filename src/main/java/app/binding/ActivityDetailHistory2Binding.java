/*
 * Holds typed references to the root ConstraintLayout of the activity_detail_history_2 layout and
 * to four required children: a banner, a ProgressBar, a RecyclerView and a toolbar. Callers get an
 * instance from inflate, which inflates and then calls bind, or from bind on a root they already
 * have. bind fails fast if any child is missing, so a built instance has all five references set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;

public final class ActivityDetailHistory2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView rcHistory;

  @NonNull
  public final Toolbar toolbar;

  public ActivityDetailHistory2Binding(@NonNull ConstraintLayout rootView,
      @NonNull MyBannerView banner, @NonNull ProgressBar loading, @NonNull RecyclerView rcHistory,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.loading = loading;
    this.rcHistory = rcHistory;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailHistory2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailHistory2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; with true the inflater would return
    // the parent instead.
    View root = inflater.inflate(R.layout.activity_detail_history_2, parent, false);
    if (attachToParent) {
      // Adding here, after inflation, places the root inside parent; a null parent with
      // attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailHistory2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order and stop at the first miss, so if both loading and toolbar are
    // absent the message names only loading.
    missingId: {
      id = R.id.banner;
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rc_history;
      RecyclerView rcHistory = ViewBindings.findChildViewById(rootView, id);
      if (rcHistory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new ActivityDetailHistory2Binding((ConstraintLayout) rootView, banner, loading,
          rcHistory, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
