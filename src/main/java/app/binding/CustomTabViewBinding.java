/*
 * Holds typed references to the root FrameLayout of the custom_tab_view layout and two required
 * TextViews. inflate creates the view tree and passes its root to bind, which finds both children
 * by id and throws NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.fileshare.R;

public final class CustomTabViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnFirstTab;

  @NonNull
  public final TextView btnSecondTab;

  public CustomTabViewBinding(@NonNull FrameLayout rootView, @NonNull TextView btnFirstTab,
      @NonNull TextView btnSecondTab) {
    this.rootView = rootView;
    this.btnFirstTab = btnFirstTab;
    this.btnSecondTab = btnSecondTab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the returned view is the layout root, which bind
    // expects.
    View root = inflater.inflate(R.layout.custom_tab_view, parent, false);
    if (attachToParent) {
      // Attaching after inflation needs a non-null parent; a null one with attachToParent true
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // btn_first_tab is checked before btn_second_tab, so if both are missing only the first is
    // reported.
    missingId: {
      id = R.id.btn_first_tab;
      TextView btnFirstTab = ViewBindings.findChildViewById(rootView, id);
      if (btnFirstTab == null) {
        break missingId;
      }

      id = R.id.btn_second_tab;
      TextView btnSecondTab = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondTab == null) {
        break missingId;
      }

      // Fails with ClassCastException if rootView is not a FrameLayout.
      return new CustomTabViewBinding((FrameLayout) rootView, btnFirstTab, btnSecondTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
