/*
 * Binds the Bluetooth notice layout, a CardView root with one required OK text view. The layout is
 * reached either through the inflate overloads or through bind on an existing root.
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
 * The type Dialog notify bluetooth binding.
 */
public final class DialogNotifyBluetoothBinding implements ViewBinding {
  public final CardView rootView;

  public final TextView btnOk;

  public DialogNotifyBluetoothBinding(CardView rootView, TextView btnOk) {
    this.rootView = rootView;
    this.btnOk = btnOk;
  }

  @Override
  public CardView getRoot() {
    return this.rootView;
  }

  public static DialogNotifyBluetoothBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogNotifyBluetoothBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_notify_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only btn_ok is required, so that id is the only one the error message can name.
   */
  public static DialogNotifyBluetoothBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws a ClassCastException.
      return new DialogNotifyBluetoothBinding((CardView) rootView, btnOk);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
