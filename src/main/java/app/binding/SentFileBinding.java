/*
 * Binds the fragment_sent_file layout, whose root is a FrameLayout, to thirty typed view fields
 * covering image, layout, progress, list and text views. inflate creates the tree and forwards it
 * to bind. bind fetches the twenty-nine child views in a fixed order and stops at the first
 * missing one; only when all are found does it call the constructor. Callers then reach the views
 * through the public final fields and reach the tree through getRoot. Nothing is cached between
 * calls, so each inflate or bind call performs its own full set of lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class SentFileBinding implements ViewBinding {
  /**
   * The root is typed FrameLayout here, unlike the ConstraintLayout roots of the item bindings;
   * bind casts to it, so the layout's top element must stay a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imgArchives;

  @NonNull
  public final ImageView imgDoc;

  @NonNull
  public final ImageView imgEbook;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final ImageView imgInternal;

  @NonNull
  public final ImageView imgLargeFile;

  /**
   * Six ConstraintLayout groups are bound; findChildViewById's result is assigned without a type
   * check, so a view of a different class under one of these IDs fails with ClassCastException at
   * the assignment in bind.
   */
  @NonNull
  public final ConstraintLayout lyArchives;

  @NonNull
  public final ConstraintLayout lyDocuments;

  @NonNull
  public final ConstraintLayout lyEbook;

  @NonNull
  public final ConstraintLayout lyInternal;

  @NonNull
  public final ConstraintLayout lyLargeFile;

  @NonNull
  public final ConstraintLayout lyListFile;

  @NonNull
  public final LinearLayout lyMain;

  @NonNull
  public final LinearLayout lyProgress;

  /**
   * pgbSize is a Material LinearProgressIndicator while progressBar is a platform ProgressBar;
   * because the two are distinct types, swapping their IDs in the layout would fail the typed
   * assignment in bind.
   */
  @NonNull
  public final LinearProgressIndicator pgbSize;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The three RecyclerViews are bound bare; no adapter or layout manager is set here, so the
   * caller must attach both before the lists show anything.
   */
  @NonNull
  public final RecyclerView rclFile;

  @NonNull
  public final RecyclerView rclInternalFile;

  @NonNull
  public final RecyclerView rclPath;

  /**
   * Hint and title TextViews come in five pairs with matching suffixes and are bound
   * independently, so any one missing aborts the whole bind.
   */
  @NonNull
  public final TextView txtHintArchives;

  @NonNull
  public final TextView txtHintDoc;

  @NonNull
  public final TextView txtHintEbook;

  @NonNull
  public final TextView txtHintInternal;

  @NonNull
  public final TextView txtHintLargeFile;

  @NonNull
  public final TextView txtTitleArchives;

  @NonNull
  public final TextView txtTitleDoc;

  @NonNull
  public final TextView txtTitleEbook;

  @NonNull
  public final TextView txtTitleInternal;

  @NonNull
  public final TextView txtTitleLargeFile;

  /**
   * Takes the root plus twenty-nine children in the same order bind resolves them; parameters of
   * equal type sit next to each other, so a swapped argument compiles without error.
   */
  public SentFileBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgArchives,
      @NonNull ImageView imgDoc, @NonNull ImageView imgEbook, @NonNull ImageView imgEmpty,
      @NonNull ImageView imgInternal, @NonNull ImageView imgLargeFile,
      @NonNull ConstraintLayout lyArchives, @NonNull ConstraintLayout lyDocuments,
      @NonNull ConstraintLayout lyEbook, @NonNull ConstraintLayout lyInternal,
      @NonNull ConstraintLayout lyLargeFile, @NonNull ConstraintLayout lyListFile,
      @NonNull LinearLayout lyMain, @NonNull LinearLayout lyProgress,
      @NonNull LinearProgressIndicator pgbSize, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rclFile, @NonNull RecyclerView rclInternalFile,
      @NonNull RecyclerView rclPath, @NonNull TextView txtHintArchives,
      @NonNull TextView txtHintDoc, @NonNull TextView txtHintEbook,
      @NonNull TextView txtHintInternal, @NonNull TextView txtHintLargeFile,
      @NonNull TextView txtTitleArchives, @NonNull TextView txtTitleDoc,
      @NonNull TextView txtTitleEbook, @NonNull TextView txtTitleInternal,
      @NonNull TextView txtTitleLargeFile) {
    this.rootView = rootView;
    this.imgArchives = imgArchives;
    this.imgDoc = imgDoc;
    this.imgEbook = imgEbook;
    this.imgEmpty = imgEmpty;
    this.imgInternal = imgInternal;
    this.imgLargeFile = imgLargeFile;
    this.lyArchives = lyArchives;
    this.lyDocuments = lyDocuments;
    this.lyEbook = lyEbook;
    this.lyInternal = lyInternal;
    this.lyLargeFile = lyLargeFile;
    this.lyListFile = lyListFile;
    this.lyMain = lyMain;
    this.lyProgress = lyProgress;
    this.pgbSize = pgbSize;
    this.progressBar = progressBar;
    this.rclFile = rclFile;
    this.rclInternalFile = rclInternalFile;
    this.rclPath = rclPath;
    this.txtHintArchives = txtHintArchives;
    this.txtHintDoc = txtHintDoc;
    this.txtHintEbook = txtHintEbook;
    this.txtHintInternal = txtHintInternal;
    this.txtHintLargeFile = txtHintLargeFile;
    this.txtTitleArchives = txtTitleArchives;
    this.txtTitleDoc = txtTitleDoc;
    this.txtTitleEbook = txtTitleEbook;
    this.txtTitleInternal = txtTitleInternal;
    this.txtTitleLargeFile = txtTitleLargeFile;
  }

  /**
   * Returns the covariant FrameLayout type, so callers can use the root as a FrameLayout without
   * casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SentFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating into no parent; the root then carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SentFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params to the inflater; attaching is done by addView
    // below so that bind receives the inflated root itself, not the parent that an attaching
    // inflate would return.
    View root = inflater.inflate(R.layout.fragment_sent_file, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SentFileBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name
    int id;
    missingId: {
      // Lookups run in the order listed here; when several IDs are missing, only the first in this
      // order is reported.
      id = R.id.img_archives;
      // findChildViewById looks only below rootView, so an ID placed on the root element itself
      // would not be found and would count as missing.
      ImageView imgArchives = ViewBindings.findChildViewById(rootView, id);
      if (imgArchives == null) {
        break missingId;
      }

      id = R.id.img_doc;
      ImageView imgDoc = ViewBindings.findChildViewById(rootView, id);
      if (imgDoc == null) {
        break missingId;
      }

      id = R.id.img_ebook;
      ImageView imgEbook = ViewBindings.findChildViewById(rootView, id);
      if (imgEbook == null) {
        break missingId;
      }

      id = R.id.img_empty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.img_internal;
      ImageView imgInternal = ViewBindings.findChildViewById(rootView, id);
      if (imgInternal == null) {
        break missingId;
      }

      id = R.id.img_large_file;
      ImageView imgLargeFile = ViewBindings.findChildViewById(rootView, id);
      if (imgLargeFile == null) {
        break missingId;
      }

      id = R.id.ly_archives;
      ConstraintLayout lyArchives = ViewBindings.findChildViewById(rootView, id);
      if (lyArchives == null) {
        break missingId;
      }

      id = R.id.ly_documents;
      ConstraintLayout lyDocuments = ViewBindings.findChildViewById(rootView, id);
      if (lyDocuments == null) {
        break missingId;
      }

      id = R.id.ly_ebook;
      ConstraintLayout lyEbook = ViewBindings.findChildViewById(rootView, id);
      if (lyEbook == null) {
        break missingId;
      }

      id = R.id.ly_internal;
      ConstraintLayout lyInternal = ViewBindings.findChildViewById(rootView, id);
      if (lyInternal == null) {
        break missingId;
      }

      id = R.id.ly_large_file;
      ConstraintLayout lyLargeFile = ViewBindings.findChildViewById(rootView, id);
      if (lyLargeFile == null) {
        break missingId;
      }

      id = R.id.ly_list_file;
      ConstraintLayout lyListFile = ViewBindings.findChildViewById(rootView, id);
      if (lyListFile == null) {
        break missingId;
      }

      id = R.id.ly_main;
      LinearLayout lyMain = ViewBindings.findChildViewById(rootView, id);
      if (lyMain == null) {
        break missingId;
      }

      id = R.id.ly_progress;
      LinearLayout lyProgress = ViewBindings.findChildViewById(rootView, id);
      if (lyProgress == null) {
        break missingId;
      }

      id = R.id.pgb_size;
      // The assignment fails with ClassCastException if the view under pgb_size is not a
      // LinearProgressIndicator, before the null check is reached.
      LinearProgressIndicator pgbSize = ViewBindings.findChildViewById(rootView, id);
      if (pgbSize == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rcl_file;
      RecyclerView rclFile = ViewBindings.findChildViewById(rootView, id);
      if (rclFile == null) {
        break missingId;
      }

      id = R.id.rcl_internal_file;
      RecyclerView rclInternalFile = ViewBindings.findChildViewById(rootView, id);
      if (rclInternalFile == null) {
        break missingId;
      }

      id = R.id.rcl_path;
      RecyclerView rclPath = ViewBindings.findChildViewById(rootView, id);
      if (rclPath == null) {
        break missingId;
      }

      id = R.id.txt_hint_archives;
      TextView txtHintArchives = ViewBindings.findChildViewById(rootView, id);
      if (txtHintArchives == null) {
        break missingId;
      }

      id = R.id.txt_hint_doc;
      TextView txtHintDoc = ViewBindings.findChildViewById(rootView, id);
      if (txtHintDoc == null) {
        break missingId;
      }

      id = R.id.txt_hint_ebook;
      TextView txtHintEbook = ViewBindings.findChildViewById(rootView, id);
      if (txtHintEbook == null) {
        break missingId;
      }

      id = R.id.txt_hint_internal;
      TextView txtHintInternal = ViewBindings.findChildViewById(rootView, id);
      if (txtHintInternal == null) {
        break missingId;
      }

      id = R.id.txt_hint_large_file;
      TextView txtHintLargeFile = ViewBindings.findChildViewById(rootView, id);
      if (txtHintLargeFile == null) {
        break missingId;
      }

      id = R.id.txt_title_archives;
      TextView txtTitleArchives = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleArchives == null) {
        break missingId;
      }

      id = R.id.txt_title_doc;
      TextView txtTitleDoc = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleDoc == null) {
        break missingId;
      }

      id = R.id.txt_title_ebook;
      TextView txtTitleEbook = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleEbook == null) {
        break missingId;
      }

      id = R.id.txt_title_internal;
      TextView txtTitleInternal = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleInternal == null) {
        break missingId;
      }

      id = R.id.txt_title_large_file;
      TextView txtTitleLargeFile = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleLargeFile == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned non-null; the cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new SentFileBinding((FrameLayout) rootView, imgArchives, imgDoc, imgEbook, imgEmpty,
          imgInternal, imgLargeFile, lyArchives, lyDocuments, lyEbook, lyInternal, lyLargeFile,
          lyListFile, lyMain, lyProgress, pgbSize, progressBar, rclFile, rclInternalFile, rclPath,
          txtHintArchives, txtHintDoc, txtHintEbook, txtHintInternal, txtHintLargeFile,
          txtTitleArchives, txtTitleDoc, txtTitleEbook, txtTitleInternal, txtTitleLargeFile);
    }
    // Example: if ly_progress is absent, the first thirteen lookups succeed, the fourteenth breaks
    // out with id equal to R.id.ly_progress, and the thrown message ends in :id/ly_progress; no
    // later lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to catch it and an incompatible
    // layout surfaces as a runtime crash.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
