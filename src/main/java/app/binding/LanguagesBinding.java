/*
 * Binds the activity_languages layout: its root ConstraintLayout and seven required descendants,
 * among them a toolbar, a progress bar and a RecyclerView, are exposed as final fields. The
 * inflate overloads create the tree from that layout and delegate to bind. bind checks each
 * descendant in order and throws NullPointerException naming the first id not found. bind can also
 * wrap a tree that was inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class LanguagesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up under the id btnOK, whose capitalisation differs from this field's name.
   */
  @NonNull
  public final AppCompatImageView btnOk;

  @NonNull
  public final ConstraintLayout layoutInitialize;

  /**
   * Looked up under lp_progress_bar rather than an id matching this field's name.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvLanguage;

  @NonNull
  public final AppCompatTextView tvTitle;

  public LanguagesBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView btnOk, @NonNull final ConstraintLayout layoutInitialize,
      @NonNull final ProgressBar progressBar, @NonNull final RecyclerView rvLanguage,
      @NonNull final Toolbar toolbar, @NonNull final AppCompatTextView tvLanguage,
      @NonNull final AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.layoutInitialize = layoutInitialize;
    this.progressBar = progressBar;
    this.rvLanguage = rvLanguage;
    this.toolbar = toolbar;
    this.tvLanguage = tvLanguage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguagesBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguagesBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout params. The view is added to the
    // parent below, and only on request.
    View root = inflater.inflate(R.layout.activity_languages, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguagesBinding bind(@NonNull final View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed check breaks to the code after this block, where id still holds the id that
    // failed. Only when all seven checks pass does control reach the return.
    missingId: {
      id = R.id.btnOK;
      AppCompatImageView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.layout_initialize;
      ConstraintLayout layoutInitialize = ViewBindings.findChildViewById(rootView, id);
      if (layoutInitialize == null) {
        break missingId;
      }

      // The field is progressBar but the lookup uses lp_progress_bar, so a rename on either side
      // must keep this line matched to the layout.
      id = R.id.lp_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_language;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_language;
      AppCompatTextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout at the top of the layout. layoutInitialize is a
      // separate descendant, not the root.
      return new LanguagesBinding((ConstraintLayout) rootView, btnOk, layoutInitialize, progressBar,
          rvLanguage, toolbar, tvLanguage, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows the id as written in the layout rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
