/*
 * Binds the clear-history confirmation layout, whose root is a CardView, to its cancel and clear
 * texts and its title and content texts. Both inflate overloads end in bind, and bind builds an
 * instance only when all four children are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

/**
 * The type Dialog confirm clear history binding.
 */
public final class DialogConfirmClearHistoryBinding implements ViewBinding {
  public final CardView rootView;

  public final TextView btnCancel;

  public final TextView btnClear;

  public final TextView tvContentDesClear;

  public final TextView tvTitleClear;

  public DialogConfirmClearHistoryBinding(CardView rootView, TextView btnCancel,
      TextView btnClear, TextView tvContentDesClear,
      TextView tvTitleClear) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.tvContentDesClear = tvContentDesClear;
    this.tvTitleClear = tvTitleClear;
  }

  @Override
  public CardView getRoot() {
    return this.rootView;
  }

  public static DialogConfirmClearHistoryBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  public static DialogConfirmClearHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached by hand only on request, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_confirm_clear_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for each child in a fixed order, setting id before each search so that a break leaves
   * it naming the missing view.
   */
  public static DialogConfirmClearHistoryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.tv_content_des_clear;
      TextView tvContentDesClear = ViewBindings.findChildViewById(rootView, id);
      if (tvContentDesClear == null) {
        break missingId;
      }

      id = R.id.tv_title_clear;
      TextView tvTitleClear = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleClear == null) {
        break missingId;
      }

      // The cast needs the root to be a CardView; any other root type throws a ClassCastException.
      return new DialogConfirmClearHistoryBinding((CardView) rootView, btnCancel, btnClear,
          tvContentDesClear, tvTitleClear);
    }
    // For example, if btn_cancel is present but btn_clear is absent, id holds R.id.btn_clear and
    // the message ends with that id's resource name.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
