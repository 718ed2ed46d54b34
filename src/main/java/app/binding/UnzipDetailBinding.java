/*
 * Binds the unzip-detail activity layout: a ConstraintLayout root holding a banner view, the
 * loading progress bar, the rcHistory list and a toolbar. inflate builds it and delegates to bind,
 * which looks up these four in order. bind returns the binding, or throws a NullPointerException
 * naming the first one missing.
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

public final class UnzipDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView rcHistory;

  @NonNull
  public final Toolbar toolbar;

  public UnzipDetailBinding(@NonNull ConstraintLayout rootView, @NonNull MyBannerView banner,
      @NonNull ProgressBar loading, @NonNull RecyclerView rcHistory, @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.banner = banner;
    this.loading = loading;
    this.rcHistory = rcHistory;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UnzipDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnzipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the addView below attaches the root, so it joins the parent once; attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_unzip_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnzipDetailBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its ID for the error below.
    int id;
    // The order is banner, loading, rc_history, toolbar. For example, a layout without banner
    // breaks at once with id on R.id.banner, and none of the others is searched.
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

      // All four children were found; the cast requires the root to be a ConstraintLayout.
      return new UnzipDetailBinding((ConstraintLayout) rootView, banner, loading, rcHistory,
          toolbar);
    }
    // getResourceName gives the package-qualified name, so the message shows the ID by name rather
    // than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
