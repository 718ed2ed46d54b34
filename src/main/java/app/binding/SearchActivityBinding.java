/*
 * Maps the activity_search layout to typed fields for its RelativeLayout root and eleven required
 * child views. inflate builds the view tree, optionally adds it to a parent, and hands the root to
 * bind. bind looks up each child by ID in a fixed order, then either builds the binding or throws
 * naming the first ID it could not find. Every field is final and is set once in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyBannerView;
import com.elrelin.fileshare.R;

public final class SearchActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final TextView btnSelected;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final ImageView iconClear;

  @NonNull
  public final LinearLayout layoutSelected;

  @NonNull
  public final RelativeLayout layoutToolbar;

  @NonNull
  public final LinearLayout progress;

  @NonNull
  public final RecyclerView rcResult;

  @NonNull
  public final TextView tvSumFile;

  /**
   * Stores the given views as they are, with no checks. Only the bind path guarantees that none of
   * them is null.
   */
  public SearchActivityBinding(@NonNull RelativeLayout rootView, @NonNull MyBannerView banner,
      @NonNull TextView btnSelected, @NonNull TextView btnSend, @NonNull EditText edtSearch,
      @NonNull ImageView icBack, @NonNull ImageView iconClear, @NonNull LinearLayout layoutSelected,
      @NonNull RelativeLayout layoutToolbar, @NonNull LinearLayout progress,
      @NonNull RecyclerView rcResult, @NonNull TextView tvSumFile) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnSelected = btnSelected;
    this.btnSend = btnSend;
    this.edtSearch = edtSearch;
    this.icBack = icBack;
    this.iconClear = iconClear;
    this.layoutSelected = layoutSelected;
    this.layoutToolbar = layoutToolbar;
    this.progress = progress;
    this.rcResult = rcResult;
    this.tvSumFile = tvSumFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the view is added by hand only when attachToParent
    // is set. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup breaks out of the labeled block it still
    // holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.banner;
      // findChildViewById searches the root's descendants, and its generic result is cast to the
      // declared type. A view with this ID but a different type therefore fails with
      // ClassCastException, not with the missing-ID error.
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_selected;
      TextView btnSelected = ViewBindings.findChildViewById(rootView, id);
      if (btnSelected == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.edt_search;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.ic_back;
      ImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.icon_clear;
      ImageView iconClear = ViewBindings.findChildViewById(rootView, id);
      if (iconClear == null) {
        break missingId;
      }

      id = R.id.layout_selected;
      LinearLayout layoutSelected = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelected == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      RelativeLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rc_result;
      RecyclerView rcResult = ViewBindings.findChildViewById(rootView, id);
      if (rcResult == null) {
        break missingId;
      }

      id = R.id.tv_sum_file;
      TextView tvSumFile = ViewBindings.findChildViewById(rootView, id);
      if (tvSumFile == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast throws ClassCastException if the
      // inflated root is not a RelativeLayout.
      return new SearchActivityBinding((RelativeLayout) rootView, banner, btnSelected, btnSend,
          edtSearch, icBack, iconClear, layoutSelected, layoutToolbar, progress, rcResult,
          tvSumFile);
    }
    // Example: if the layout has banner and btn_selected but no btn_send, the third lookup breaks
    // with id equal to R.id.btn_send. getResourceName then yields its full package:id/btn_send
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
