/*
 * Holds typed references to the root FrameLayout of the layout_waiting_zip_dialog layout and its
 * single required ProgressBar, which bind finds by the prgLoad id after inflate creates the view
 * tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class LayoutWaitingZipDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar prgLoad;

  public LayoutWaitingZipDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar prgLoad) {
    this.rootView = rootView;
    this.prgLoad = prgLoad;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWaitingZipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWaitingZipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the FrameLayout root, which bind casts.
    View root = inflater.inflate(R.layout.layout_waiting_zip_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWaitingZipDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With one child to check, any failure reports prgLoad.
    missingId: {
      id = R.id.prgLoad;
      ProgressBar prgLoad = ViewBindings.findChildViewById(rootView, id);
      if (prgLoad == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new LayoutWaitingZipDialogBinding((FrameLayout) rootView, prgLoad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
