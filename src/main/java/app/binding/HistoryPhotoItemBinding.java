/*
 * Binds the item_history2_photo layout, whose root must be a ConstraintLayout, and exposes only
 * that root. Both inflate overloads end in bind, which looks up no children, so any
 * ConstraintLayout root is accepted.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elrelin.fileshare.R;

public final class HistoryPhotoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public HistoryPhotoItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params without
    // attaching the view. Attachment happens below only when requested, and in that case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_history2_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryPhotoItemBinding bind(@NonNull View rootView) {
    // The annotation is not checked at runtime. Without this test, a null root would pass through
    // the cast below and be stored in rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HistoryPhotoItemBinding((ConstraintLayout) rootView);
  }
}
