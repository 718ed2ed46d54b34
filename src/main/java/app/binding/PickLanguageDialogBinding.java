/*
 * Wraps the dialog_pick_language layout, whose root is a CardView holding two text views, a
 * RecyclerView and a title, each exposed as a final field. The inflate overloads create the tree
 * and delegate to bind. bind verifies every child in a fixed order and throws with the first
 * missing id. bind also accepts a tree inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class PickLanguageDialogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOk;

  /**
   * Bound from the id rcLanguage, not from an id matching this field's name.
   */
  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final TextView tvTitle;

  public PickLanguageDialogBinding(@NonNull final CardView rootView,
      @NonNull final TextView btnCancel, @NonNull final TextView btnOk,
      @NonNull final RecyclerView rvLanguage, @NonNull final TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.rvLanguage = rvLanguage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PickLanguageDialogBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickLanguageDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Adding the view to the
    // parent is done separately below, and only when requested.
    View root = inflater.inflate(R.layout.dialog_pick_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickLanguageDialogBinding bind(@NonNull final View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A null lookup jumps past the return to the throw, carrying the id that failed. The first
    // missing view ends the search.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.rcLanguage;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to CardView, so the layout's top element must be a CardView or a subclass
      // of it.
      return new PickLanguageDialogBinding((CardView) rootView, btnCancel, btnOk, rvLanguage,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
